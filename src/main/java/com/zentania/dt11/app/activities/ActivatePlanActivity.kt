/*
 * Shows the subscription plans HTML from the cached settings document in a web view. Missing
 * settings or a missing plans field show an empty page.
 */
package com.zentania.dt11.app.activities

import android.os.Bundle
import android.webkit.WebView
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import `in`.dt11.R

class ActivatePlanActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_web)
        // The plans are HTML kept in the settings document.
        val plans = PrefSetup.getInstance().settings?.subscription_plans ?: ""
        // Passing a null base URL means relative links in the HTML have no page address to resolve
        // against.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, plans, "text/html", "UTF-8", null)
    }
}
