package com.unity3d.ads.webview;

import com.facebook.ads.AdError;

/**
 * Turns an Audience Network load error into the code the adapter listeners get.
 */
public class a {
    public static int a(AdError adError) {
        switch (adError.getErrorCode()) {
            case AdError.NETWORK_ERROR_CODE:
                return 1;
            case AdError.NO_FILL_ERROR_CODE:
                return 2;
            case AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE:
                return 3;
            default:
                return 0;
        }
    }
}
