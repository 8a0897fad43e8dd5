/*
 * Sends Firebase Analytics events built from a Bundle: link_click with the url, and share with
 * method and content_type taken from the channel and type. Each call fetches the FirebaseAnalytics
 * instance from the given context.
 */
package com.zentania.dt11.defaultClasses.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    public static void logLinkClick(Context context, String url) {
        Bundle params = new Bundle();
        params.putString("url", url);
        FirebaseAnalytics.getInstance(context).logEvent("link_click", params);
    }

    /** A share of content of the given type through the given channel. */
    public static void logShare(Context context, String channel, String type) {
        Bundle params = new Bundle();
        params.putString("method", channel);
        params.putString("content_type", type);
        FirebaseAnalytics.getInstance(context).logEvent("share", params);
    }
}
