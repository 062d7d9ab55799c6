package com.google.android.gms.games.stats;

import com.unity3d.ads.UnityAds;

/**
 * Turns a Unity Ads error into the code the adapter listeners get.
 */
public class a {
    public static int a(UnityAds.UnityAdsError error) {
        switch (error) {
            case NOT_INITIALIZED:
            case INVALID_ARGUMENT:
                return 3;
            default:
                return 0;
        }
    }
}
