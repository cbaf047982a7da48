package com.facebook.ads;

/*
 * Stand-in for the ad service (see README): only the members ShareActivity calls. There is no ad
 * network here, so nothing is ever shown.
 */
public interface Ad {
}
