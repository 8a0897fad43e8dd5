/*
 * Shows the privacy policy in a web view. loadContent runs once, after the view exists, and takes
 * privacy_link from the stored settings. The title is set again on each resume.
 */
package com.zentania.dt11.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.fragments.BaseFragment
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import `in`.dt11.R

class FragmentPrivacy : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.screen_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadContent()
    }

    override fun onResume() {
        super.onResume()
        setTitle(R.string.privacy_policy)
    }

    override fun loadContent() {
        // Missing settings, a null link and an empty link all fall back to BaseActivity's default
        // privacy link.
        val link = PrefSetup.getInstance().settings?.privacy_link
        requireView().findViewById<WebView>(R.id.webView)
            .loadUrl(if (link.isNullOrEmpty()) BaseActivity.getDefaultPrivacyLink() else link)
    }
}
