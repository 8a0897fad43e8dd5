package com.zentania.dt11.app.models

import com.zentania.dt11.defaultClasses.models.BaseModel

/** A news item stored at news/{id}; body is HTML. */
class ModelNews : BaseModel() {
    var id: String? = null
    var title: String? = null
    var body: String = ""
}
