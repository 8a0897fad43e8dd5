package com.zentania.dt11.app.models

import com.zentania.dt11.defaultClasses.models.BaseModel

/** A contest code stored at {gameType}/{matchId}/contests/{id}; an empty id means not stored yet. */
class ModelContest : BaseModel() {
    var gameType: String? = null
    var matchId: String? = null
    var timeStamp: Long = 0
    var id: String = ""
    var userId: String? = null
    var appName: String? = null
    var contestCode: String? = null
    var entryFee: Int = 0
    var winAmount: Int = 0
    var contestSize: Int = 0
    var totalWinners: Int = 0
    var joinLink: String? = null
}
