/*
 * Loads and shows a Facebook Audience Network interstitial and is itself its
 * InterstitialAdListener, mapping errors, loads, clicks, display and dismissal onto the base
 * class's on* events. The InterstitialAd is created once, from the first non-empty placement id. A
 * static flag shared by all instances is set on display and cleared on dismissal, and it blocks
 * both new loads and destroying the SDK ad while an interstitial is shown.
 */
package android.arch.lifecycle;

import android.arch.core.a;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.json.JSONObject;

public class FanInterstitialAdapter extends a implements InterstitialAdListener {
    @Keep
    public FanInterstitialAdapter(Context context) {
        super(context);
    }

    private InterstitialAd interstitialAd;
    // true while an interstitial is on screen
    private static boolean adDisplayed;

    @Override
    protected void internalLoadAd(JSONObject config) {
        String adUnitId = config.optString(JSON_KEY_PLACEMENT_INTERSTITIAL);

        // Built only once; a different id in a later config is ignored.
        if (!TextUtils.isEmpty(adUnitId) && interstitialAd == null) {
            interstitialAd = new InterstitialAd(getContext(), adUnitId);
            interstitialAd.setAdListener(this);
        }

        // adDisplayed is static, so while any instance's ad is on screen a load on every instance
        // reports onAdLoadFailed(3), the same code used when no ad object exists.
        if (interstitialAd != null && !adDisplayed) {
            if (interstitialAd.isAdLoaded()) {
                onAdLoaded();
            } else {
                interstitialAd.loadAd();
            }
        } else {
            onAdLoadFailed(3);
        }
    }

    @Keep
    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    @Keep
    public void show() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Keep
    @Override
    public void destroy() {
        super.destroy();
        // Not while one is on screen: its dismissal must still clear adDisplayed.
        if (interstitialAd != null && !adDisplayed) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The AdError is converted by com.unity3d.ads.webview.a.a before it reaches
        // onAdLoadFailed.
        onAdLoadFailed(com.unity3d.ads.webview.a.a(adError));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onAdLoaded();
    }

    @Override
    public void onAdClicked(Ad ad) {
        onAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // The flag is set before the event goes out, so a loadAd started from onAdDisplayed is
        // already refused.
        adDisplayed = true;
        onAdDisplayed();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The flag is cleared before onAdClosed, so a reload started from the closed event can
        // proceed.
        adDisplayed = false;
        onAdClosed();
    }
}
