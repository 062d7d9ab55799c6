package com.google.android.gms.actions;

import com.google.android.gms.ads.AdRequest;

/**
 * Turns an AdMob load error into the code the adapter listeners get: 0 internal or unknown,
 * 1 network, 2 no fill, 3 invalid request.
 */
public class a {
    public static int a(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return 3;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return 1;
            case AdRequest.ERROR_CODE_NO_FILL:
                return 2;
            default:
                return 0;
        }
    }
}
