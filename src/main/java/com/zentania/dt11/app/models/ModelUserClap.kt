/*
 * Pairs a user id with a clap count, starting as an empty id and a count of zero.
 */
package com.zentania.dt11.app.models

import com.zentania.dt11.defaultClasses.models.BaseModel

class ModelUserClap : BaseModel() {
    var uid = ""
    var count = 0
}
