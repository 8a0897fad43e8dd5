package com.zentania.dt11.defaultClasses.utils

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Links tapped in the page open in the browser rather than inside the web view.
 */
class CustomWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        ContestSerializer.openLink(view.context, request.url.toString())
        return true
    }
}
