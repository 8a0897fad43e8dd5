/*
 * Loads a full-page ad for a placement and shows it as soon as it loads, unless destroy has been
 * called or the activity is finishing. The optional callback runs when a shown ad is closed. When
 * no unit id is set, the ad fails to load, or it is never shown, the callback does not run.
 * destroy sets a flag that stops later loads from showing and releases the Facebook ad.
 */
package com.zentania.dt11.app.ads;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zentania.dt11.defaultClasses.utils.ShareHelper;

/** A full-page ad from the placement's provider; the callback runs when the user closes it. */
public class InterstitialAds {
    private com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Once set it stays true, so this object never shows another ad, even from a later show call.
     */
    private boolean destroyed;

    public void show(final Activity activity, AdPlacement placement, @Nullable final ShareHelper.Callback callback) {
        String unitId = placement.unitId();
        if (unitId == null) return;
        if (placement.provider() == AdPlacement.PROVIDER_ADMOB) {
            // A new AdMob ad is made on every call and is not kept in a field, so destroy cannot
            // release it; only the destroyed flag stops it from showing.
            final InterstitialAd admob = new InterstitialAd(activity);
            admob.setAdUnitId(unitId);
            admob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // An ad that loads after the activity has started finishing is dropped without
                    // showing, and the callback then never fires.
                    if (!destroyed && !activity.isFinishing()) admob.show();
                }

                @Override
                public void onAdClosed() {
                    if (callback != null) callback.onComplete();
                }
            });
            admob.loadAd(new AdRequest.Builder().build());
        } else {
            // This replaces any Facebook ad from an earlier call without destroying the earlier
            // one.
            facebookAd = new com.facebook.ads.InterstitialAd(activity, unitId);
            facebookAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    if (!destroyed && !activity.isFinishing()) facebookAd.show();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (callback != null) callback.onComplete();
                }

                @Override public void onInterstitialDisplayed(Ad ad) { }
                // Load errors are ignored here, so the callback is not called when the ad fails.
                @Override public void onError(Ad ad, AdError adError) { }
                @Override public void onAdClicked(Ad ad) { }
                @Override public void onLoggingImpression(Ad ad) { }
            });
            facebookAd.loadAd();
        }
    }

    public void destroy() {
        destroyed = true;
        // Only the Facebook ad is released here, and the field is cleared so a second destroy does
        // nothing more.
        if (facebookAd != null) facebookAd.destroy();
        facebookAd = null;
    }
}
