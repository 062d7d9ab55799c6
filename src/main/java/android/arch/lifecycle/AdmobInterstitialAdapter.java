/*
 * Loads and shows a Google Mobile Ads interstitial whose ad unit id comes from the config passed
 * to loadAd, and turns the SDK's AdListener callbacks into the base class's on* events. The
 * InterstitialAd is built once, on the first load that carries a non-empty id, and is then reused
 * by later loads, isLoaded and show.
 */
package android.arch.lifecycle;

import android.arch.core.a;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

public class AdmobInterstitialAdapter extends a {
    @Keep
    public AdmobInterstitialAdapter(Context context) {
        super(context);
    }

    private InterstitialAd interstitialAd;

    @Override
    protected void internalLoadAd(JSONObject config) {
        // optString gives an empty string for a missing key, so a missing id and an empty id both
        // fail the isEmpty test below.
        String adUnitId = config.optString(JSON_KEY_PLACEMENT_INTERSTITIAL);

        // The id is read on every call but used only once: loading with "X" and then with "Y"
        // keeps requesting "X".
        if (!TextUtils.isEmpty(adUnitId) && interstitialAd == null) {
            interstitialAd = new InterstitialAd(getContext());
            this.interstitialAd.setAdUnitId(adUnitId);
            this.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdmobInterstitialAdapter.this.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdmobInterstitialAdapter.this.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // The SDK error code is passed through a.a before it reaches onAdLoadFailed.
                    AdmobInterstitialAdapter.this.onAdLoadFailed(com.google.android.gms.actions.a.a(errorCode));
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdmobInterstitialAdapter.this.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    AdmobInterstitialAdapter.this.onAdDisplayed();
                }
            });
        }

        if (interstitialAd != null) {
            // An ad that is already loaded is reported at once rather than requested again, so
            // repeated loadAd calls keep a ready ad.
            if (interstitialAd.isLoaded()) {
                onAdLoaded();
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        } else {
            // no ad unit configured
            onAdLoadFailed(3);
        }
    }

    @Keep
    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Keep
    @Override
    public void show() {
        // Before the first load with an id there is no ad object, and show does nothing.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }
}
