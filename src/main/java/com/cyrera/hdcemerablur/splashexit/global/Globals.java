package com.cyrera.hdcemerablur.splashexit.global;

/**
 * Values handed to the web screen; WebActivity loads privacyPolicy.
 */
public class Globals {
    public static String privacyPolicy;
}
