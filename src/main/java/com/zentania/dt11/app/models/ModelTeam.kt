package com.zentania.dt11.app.models

import com.zentania.dt11.defaultClasses.models.BaseModel
import com.google.firebase.firestore.Exclude
import `in`.dt11.BR

class ModelTeam : BaseModel() {
    var name: String? = null
    var id = 0

    var image: String? = null
        set(image) {
            field = image
            // Every assignment notifies BR.image, even when the value is unchanged.
            notifyPropertyChanged(BR.image)
        }

    /**
     * Firestore's Exclude keeps this field out of document reads and writes.
     */
    @Exclude
    var placeholderImage: Int? = null
}
