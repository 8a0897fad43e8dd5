/*
 * Handles a failed Firebase Task by first reporting its exception through App.handleException. If
 * the exception has a message, the message is shown as an alert, but only when the context is a
 * BaseActivity, showAlert is true and isSafeToShow holds. A blank message produces a generic toast
 * instead. Successful tasks, and failures without an exception, do nothing.
 */
package com.zentania.dt11.app.utils

import android.content.Context
import android.text.TextUtils
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.utils.ContestSerializer
import com.google.android.gms.tasks.Task
import com.zentania.dt11.app.App
import `in`.dt11.R

fun Task<*>.handleFirebaseException(context: Context, klass: Class<*>?, showAlert: Boolean) {
    if (!isSuccessful && exception != null) {
        App.getInstance().handleException(exception, klass, true)
        if(!TextUtils.isEmpty(exception!!.message)){
            if (context is BaseActivity && showAlert) {
                if (context.isSafeToShow) {
                    // The alert is created on the UI thread, whatever thread invoked this.
                    context.runOnUiThread {
                        ContestSerializer.getInstance().createAlert(
                                context, App.getAppRes().getString(R.string.error), exception!!.message).show()
                    }
                }
            }
        }else{
            App.getInstance().showToast(App.getAppRes().getString(R.string.unexpected_error))
        }
    }
}
