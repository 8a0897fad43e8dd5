package com.zentania.dt11.app.models

import java.io.File

/** A photo being posted: a local File, or the stored URL String when an existing one is edited. */
class FilePhoto() {
    var file: Any? = null
    var title: String? = null

    constructor(file: File) : this() {
        this.file = file
    }
}
