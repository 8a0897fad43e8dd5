// Stands in for com.facebook.ads.AdView (Facebook Audience Network SDK): an empty banner that loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
