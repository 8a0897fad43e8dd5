package com.zentania.dt11.app.models

import com.google.firebase.firestore.Exclude
import com.zentania.dt11.app.App
import com.zentania.dt11.defaultClasses.models.BaseModel

/** A screenshot stored at {gameType}/{id}/screenshots/{id}, one document per app (packageName). */
class ModelPhoto : BaseModel() {
    var screenshotId: String? = null
    var imageUrl: String? = null
    var title: String? = null
    var packageName: String? = null
    var timeStamp: Long = 0
    var id: String? = null
    var width: Int = 0
    var height: Int = 0

    @Exclude
    var admin: Boolean = false

    /** The height the image takes in a two-column grid: half the screen width, same aspect ratio. */
    val finalHeight: Float
        get() = if (width <= 0) 0f
        else App.getAppRes().displayMetrics.widthPixels / 2f * height / width
}
