package com.facebook.ads;

import android.content.Context;

/*
 * Stand-in for the ad service (see README): only the members ShareActivity calls. There is no ad
 * network here, so nothing is ever shown.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
