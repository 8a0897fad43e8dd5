package com.zentania.dt11.app.models

import com.zentania.dt11.defaultClasses.models.BaseModel
import com.google.firebase.firestore.Exclude

class ModelTeam : BaseModel() {
    var name: String? = null
    var id = 0

    var image: String? = null
        set(image) {
            field = image
            // Every assignment notifies property id 14, even when the value is unchanged.
            notifyPropertyChanged(14)
        }

    /**
     * Firestore's Exclude keeps this field out of document reads and writes.
     */
    @Exclude
    var placeholderImage: Int? = null
}
