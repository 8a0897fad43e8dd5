// Stands in for com.facebook.ads.InterstitialAd (Facebook Audience Network SDK): loads at once, dismissed as soon as shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd() {
        // onAdLoaded runs synchronously inside loadAd, before it returns, whereas the SDK loads
        // over the network and calls back later.
        mLoaded = true;
        if (mListener != null) mListener.onAdLoaded(this);
    }

    public boolean show() {
        if (!mLoaded) return false;
        mLoaded = false;
        if (mListener != null) {
            mListener.onInterstitialDisplayed(this);
            mListener.onInterstitialDismissed(this);
        }
        return true;
    }

    @Override
    public void destroy() {
        mListener = null;
        mLoaded = false;
    }
}
