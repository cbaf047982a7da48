package com.facebook.ads;

/*
 * Stand-in for the ad service (see README): only the members ShareActivity calls. There is no ad
 * network here, so nothing is ever shown.
 */
public enum AdSize {
    BANNER_HEIGHT_50(50);

    /** Height in dp. */
    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
