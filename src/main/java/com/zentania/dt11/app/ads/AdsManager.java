/*
 * Places one banner at a time into a container. setPlacement removes any current banner and reads
 * the placement's unit id and provider from the stored settings. It then builds, loads and adds
 * either an AdMob or a Facebook banner. The sizes must be set before setPlacement, because they
 * are read only while the banner is built. destroy removes and releases the current banner and
 * does nothing when there is none.
 */
package com.zentania.dt11.app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner in the given container. Set the sizes first; setting the placement puts the ad of the
 * placement's provider (from the stored settings) into the container.
 */
public class AdsManager {
    @Nullable private final Activity activity;
    private final ViewGroup container;
    /**
     * Used only for Facebook banners; AdMob banners use adSizeType instead.
     */
    private com.facebook.ads.AdSize bannerHeight = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
    private AdSize adSizeType = AdSize.BANNER;
    private AdPlacement placement;
    private View adView;

    public AdsManager(@Nullable Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public com.facebook.ads.AdSize getBannerHeight() { return bannerHeight; }
    public void setBannerHeight(com.facebook.ads.AdSize bannerHeight) { this.bannerHeight = bannerHeight; }
    public AdSize getAdSizeType() { return adSizeType; }
    public void setAdSizeType(AdSize adSizeType) { this.adSizeType = adSizeType; }
    public AdPlacement getPlacement() { return placement; }

    public void setPlacement(AdPlacement placement) {
        // The placement is stored even when no ad is shown, so getPlacement still reports it after
        // a null unit id.
        this.placement = placement;
        // The old banner is removed before the unit-id check, so a placement with no id leaves the
        // container empty.
        destroy();
        String unitId = placement.unitId();
        if (unitId == null) return;
        // The activity is preferred as the context; without one, the container's context is used.
        Context context = activity != null ? activity : container.getContext();
        // unitId returns null for every provider except AdMob and Facebook, so the else branch
        // builds the Facebook banner.
        if (placement.provider() == AdPlacement.PROVIDER_ADMOB) {
            AdView admob = new AdView(context);
            admob.setAdSize(adSizeType);
            admob.setAdUnitId(unitId);
            admob.loadAd(new AdRequest.Builder().build());
            adView = admob;
        } else {
            com.facebook.ads.AdView facebook = new com.facebook.ads.AdView(context, unitId, bannerHeight);
            facebook.loadAd();
            adView = facebook;
        }
        container.addView(adView);
    }

    public void destroy() {
        if (adView == null) return;
        container.removeView(adView);
        // Each provider's banner is released through its own destroy method, chosen by the view's
        // type.
        if (adView instanceof AdView) ((AdView) adView).destroy();
        else ((com.facebook.ads.AdView) adView).destroy();
        adView = null;
    }
}
