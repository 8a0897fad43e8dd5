package com.zentania.dt11.defaultClasses.utils

import com.zentania.dt11.app.App
import `in`.dt11.R

/**
 * Outcomes shown to the user, each with its message.
 */
enum class ResultStatus(private val messageRes: Int) {
    Error(R.string.unexpected_error);

    fun message(): String = App.getAppRes().getString(messageRes)
}
