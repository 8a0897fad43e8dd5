/*
 * Groups stateless helpers for activities. Session checks and sign-out rely on PrefSetup,
 * AuthActivity and FirebaseAuth. Menu items and lookup maps are built from string resources. Views
 * get helpers for RecyclerView setup, WebView teardown, email intents and HTML text. The sign-out,
 * email and WebView helpers catch their own exceptions and pass them to App.handleException
 * instead of throwing them to the caller.
 */
package com.zentania.dt11.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentania.dt11.defaultClasses.activities.AuthActivity
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.models.BeanNavigationItem
import com.zentania.dt11.defaultClasses.fragmentsBase.FragmentNames
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import com.google.firebase.auth.FirebaseAuth
import com.zentania.dt11.app.App
import `in`.dt11.R

object AppUtils {
/**
 * Returns true only when a stored user exists and its email is non-empty. A missing user or a null
 * email returns false.
 */
fun isUserLoggedIn(): Boolean {
        val user = PrefSetup.getInstance().getUser()
        return user?.email !=null && !TextUtils.isEmpty(user.email)
    }

/**
 * Builds the nine drawer entries in their display order. Labels are resolved from app resources,
 * and each entry is paired with its icon and FragmentNames target.
 */
fun createDrawerItems(baseProjectActivity: BaseActivity): ArrayList<BeanNavigationItem> {
    val itemList = ArrayList<BeanNavigationItem>()

    itemList.add(BeanNavigationItem(R.drawable.ic_home_black_24dp, App.getAppRes().getString(R.string.home), FragmentNames.FragmentHome))
    itemList.add(BeanNavigationItem(R.drawable.ic_ask_me, App.getAppRes().getString(R.string.ask_me), FragmentNames.FragmentAskMe))
    itemList.add(BeanNavigationItem(R.drawable.ic_feedback_black_24dp, App.getAppRes().getString(R.string.feedback), FragmentNames.FragmentFeedback))
    itemList.add(BeanNavigationItem(R.drawable.ic_settings_black_24dp, App.getAppRes().getString(R.string.settings), FragmentNames.FragmentSettings))
    itemList.add(BeanNavigationItem(R.drawable.ic_favorite_heart, App.getAppRes().getString(R.string.invite_a_friend), FragmentNames.FragmentShare))
    itemList.add(BeanNavigationItem(R.drawable.ic_note_black_24dp, App.getAppRes().getString(R.string.privacy_policy), FragmentNames.FragmentPrivacy))
    itemList.add(BeanNavigationItem(R.drawable.ic_points_black_24dp, App.getAppRes().getString(R.string.points), FragmentNames.FragmentPoints))
    itemList.add(BeanNavigationItem(R.drawable.ic_rate_black_24dp, App.getAppRes().getString(R.string.rate_us), FragmentNames.FragmentRate))
    itemList.add(BeanNavigationItem(R.drawable.ic_terms_black_24dp, App.getAppRes().getString(R.string.terms_and_conditions), FragmentNames.FragmentTerms))
    return itemList
}

/**
 * If the activity is not an AuthActivity, the cast throws. The exception is caught and reported,
 * and none of the clearing or FirebaseAuth sign-out steps run.
 */
fun signOutUser(context: Activity, javaClass: Class<out Context>) {
    try {
        val activity = context as AuthActivity
        activity.clearUserData()
        activity.clearLocalData()
        FirebaseAuth.getInstance().signOut()
    } catch (e: Exception) {
        App.getInstance().handleException(e, javaClass, true)
    }

}

fun setupRecyclerView(activity: Activity, recyclerView: RecyclerView) {
    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.itemAnimator = DefaultItemAnimator()
}

/**
 * Runs the same sign-out steps as signOutUser, then tears down the session in three further steps:
 * it clears preferences, resets the current fragment and finishes the activity.
 */
fun logoutAndFinish(context: Activity, javaClass: Class<*>) {
    try {
        val activity = context as AuthActivity
        activity.clearUserData()
        activity.clearLocalData()
        FirebaseAuth.getInstance().signOut()
    } catch (e: Exception) {
        App.getInstance().handleException(e, javaClass, true)
    }

    // These steps sit outside the try block. A failed cast or sign-out therefore still wipes
    // preferences and closes the activity.
    PrefSetup.getInstance().clearAll()
    App.getInstance().currentFragment = null
    context.finish()
}

/**
 * ACTION_SENDTO with a mailto: URI targets only email handlers. If no app can handle it,
 * startActivity throws; the error is reported and a toast tells the user no email client exists.
 */
fun sendEmail(activity: Activity, email: String, subject: String) {
    val intent = Intent(Intent.ACTION_SENDTO)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.data = Uri.parse("mailto:" + email)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        activity.startActivity(intent)
    } catch (e: Exception) {
        App.getInstance().handleException(e, activity.javaClass, true)
        App.getInstance().showToast(App.getAppRes().getString(R.string.msg_no_email_client))
    }

}

/**
 * Maps app id strings to display names, both read from resources. If two id strings resolve to the
 * same value, the later assignment wins.
 */
fun getAppIdNameMap(context: Context): HashMap<String, String> {
    val appIdNameMap = HashMap<String,String>()
    appIdNameMap[context.getString(R.string.app_id_dt11_free)] = context.getString(R.string.app_name_dt11)
    appIdNameMap[context.getString(R.string.app_id_dt11_gl)] = context.getString(R.string.app_name_dt11_gl)
    appIdNameMap[context.getString(R.string.app_id_mfantasy)] = context.getString(R.string.app_name_baazibro)
    appIdNameMap[context.getString(R.string.app_id_supergoal)] = context.getString(R.string.app_name_supergoal)
    appIdNameMap[context.getString(R.string.app_id_halachamps)] = context.getString(R.string.app_name_halachamps)
    appIdNameMap[context.getString(R.string.app_id_circleboss)] = context.getString(R.string.app_name_circleboss)
    appIdNameMap[context.getString(R.string.app_id_baazibro)] = context.getString(R.string.app_name_baazibro)
    appIdNameMap[context.getString(R.string.app_id_win11)] = context.getString(R.string.app_name_win11)
    appIdNameMap[context.getString(R.string.app_id_experts)] = context.getString(R.string.app_name_experts)
    appIdNameMap[context.getString(R.string.app_id_md11)] = context.getString(R.string.app_name_md11)
    appIdNameMap[context.getString(R.string.app_id_fightadda)] = context.getString(R.string.app_name_fightadda)
    appIdNameMap[context.getString(R.string.app_id_circlechamps)] = context.getString(R.string.app_name_circlechamps)
    appIdNameMap[context.getString(R.string.app_id_baazihack)] = context.getString(R.string.app_name_baazihack)
    appIdNameMap[context.getString(R.string.app_id_cricteam)] = context.getString(R.string.app_name_cricteam)
    return appIdNameMap
}

/**
 * Clears the root content views, then the WebView's history, cache and page, before pausing and
 * destroying it. An exception at any step skips the remaining steps. pauseTimers pauses timers for
 * all WebViews in the process, not only this one.
 */
fun destroyWebView(activity: Activity, webView: WebView, javaClass:Class<*>) {
    try {
        val mContainer = activity.findViewById<ViewGroup>(android.R.id.content)
        mContainer.removeAllViews()
        webView.clearHistory()
        webView.clearCache(true)
        webView.loadUrl("about:blank")
        webView.onPause()
        webView.removeAllViews()
        webView.destroyDrawingCache()
        webView.pauseTimers()
        webView.destroy()
    } catch (e: Exception) {
        App.getInstance().handleException(e, javaClass, true)
    }

}

/**
 * On API 24 and above, FROM_HTML_MODE_LEGACY is passed explicitly. Older versions fall back to the
 * deprecated single-argument overload.
 */
fun fromHtml(source: String?): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(source)
    }
}
}
