/*
 * Loads and shows a Google Mobile Ads interstitial for an ad unit id read with has and getString
 * inside a try block, and turns the SDK's AdListener callbacks into the base class's on* events.
 * The InterstitialAd is built on the first load with a non-empty id and reused afterwards, so
 * later loads ignore a changed id. Whatever happens while the id is read, the method ends by
 * reporting a ready ad, requesting one, or calling onAdLoadFailed(3).
 */
package android.arch.lifecycle;

import android.arch.core.a;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

public class AdxInterstitialAdapter extends a {
    @Keep
    public AdxInterstitialAdapter(Context context) {
        super(context);
    }

    private InterstitialAd interstitialAd;

    @Override
    protected void internalLoadAd(JSONObject config) {
        try {
            // The has check makes a missing key give null instead of an exception;
            // TextUtils.isEmpty treats null and "" alike.
            String adUnitId = config.has(JSON_KEY_PLACEMENT_INTERSTITIAL) ? config.getString(JSON_KEY_PLACEMENT_INTERSTITIAL) : null;
            if (!TextUtils.isEmpty(adUnitId) && interstitialAd == null) {
                interstitialAd = new InterstitialAd(getContext());
                interstitialAd.setAdUnitId(adUnitId);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdxInterstitialAdapter.this.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdxInterstitialAdapter.this.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Error codes here go through com.google.android.gms.stats.a.a before
                        // onAdLoadFailed.
                        AdxInterstitialAdapter.this.onAdLoadFailed(com.google.android.gms.stats.a.a(errorCode));
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdxInterstitialAdapter.this.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        AdxInterstitialAdapter.this.onAdDisplayed();
                    }
                });
            }
        } catch (JSONException e) {
            // If getString throws, only the stack trace is printed; control then reaches the null
            // check below, so a first load reports onAdLoadFailed(3).
            e.printStackTrace();
        }

        if (interstitialAd != null) {
            // An ad that is already loaded is reported at once, without a new request that would
            // replace it.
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

    @Override
    @Keep
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    @Keep
    public void show() {
        // show does nothing until an ad object exists.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }
}
