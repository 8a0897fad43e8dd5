// Stands in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK): loads at once, closes as soon as shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (mAdListener != null) mAdListener.onAdLoaded();
    }

    public void show() {
        if (mAdListener != null) mAdListener.onAdClosed();
    }
}
