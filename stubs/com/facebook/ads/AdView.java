package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/*
 * Stand-in for the ad service (see README): only the members ShareActivity calls. There is no ad
 * network here, so nothing is ever shown.
 */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // A banner is as wide as its container and adSize high.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.height * context.getResources().getDisplayMetrics().density)));
    }

    public void loadAd() {
    }

    /** Nothing is held here, so there is nothing to release. */
    public void destroy() {
    }
}
