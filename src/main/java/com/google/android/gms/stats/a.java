package com.google.android.gms.stats;

/**
 * Load error converter of the AdX interstitial. AdX reports the AdMob error codes.
 */
public class a {
    public static int a(int errorCode) {
        return com.google.android.gms.actions.a.a(errorCode);
    }
}
