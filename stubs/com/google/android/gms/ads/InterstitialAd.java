// Stand-in for Google Mobile Ads' interstitial: loads at once, and a shown ad opens and closes.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loadAd answers at once here, while Google Mobile Ads loads asynchronously, and show opens and
 * closes without any screen.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        if (AdRequest.fills(adUnitId)) {
            loaded = true;
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
