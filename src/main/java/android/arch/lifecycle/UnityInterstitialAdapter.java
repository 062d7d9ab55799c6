/*
 * Shows Unity Ads interstitials for a placement id taken from the config. When both the app id and
 * the placement id are present, internalLoadAd passes this adapter and then the Activity and app
 * id to com.unity3d.ads.metadata.a.a(), and then reports at once from UnityAds.isReady. The a_2
 * callbacks act only for the stored placement, and the loading flag limits when load results are
 * reported. getContext() must be an Activity, because loading and show cast it.
 */
package android.arch.lifecycle;

import android.app.Activity;
import android.arch.core.a;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;

import org.json.JSONObject;

public class UnityInterstitialAdapter extends a implements  com.unity3d.ads.metadata.a.a_2 {
    @Keep
    public UnityInterstitialAdapter(Context context) {
        super(context);
    }

    private boolean loading;
    private String placementId;

    @Override
    protected void internalLoadAd(JSONObject config) {
        // a(String) and the error callback report only while this is true, and each clears it, so
        // at most one of them reports per load.
        loading = true;

        String appId = config.optString(JSON_KEY_APP_ID);
        placementId = config.optString(JSON_KEY_PLACEMENT_INTERSTITIAL);

        // If either id is empty nothing is passed on; with an empty placement id isLoaded is
        // false, so the result is onAdLoadFailed(2).
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
            com.unity3d.ads.metadata.a.a().a(this);
            com.unity3d.ads.metadata.a.a().a((Activity) getContext(), appId);
        }

        // The result is decided before returning: a placement that is not ready yet gives
        // onAdLoadFailed(2).
        if (isLoaded()) {
            loading = false;
            onAdLoaded();
        } else {
            loading = false;
            onAdLoadFailed(2);
        }
    }

    @Override
    @Keep
    public boolean isLoaded() {
        // The empty check keeps isReady from being asked about a placement that was never
        // configured.
        return !TextUtils.isEmpty(placementId) && UnityAds.isReady(placementId);
    }

    @Override
    @Keep
    public void show() {
        // The cast throws ClassCastException if the context is not an Activity.
        UnityAds.show((Activity) getContext(), placementId);
    }

    @Override
    @Keep
    public void destroy() {
        super.destroy();
        // Passes null to the same method that internalLoadAd gave this adapter.
        com.unity3d.ads.metadata.a.a().a(null);
    }

    @Override
    public void a(String s) {
        // Events for other placements are dropped; s must not be null.
        if (s.equals(placementId)) {
            if(loading) {
                loading = false;
                onAdLoaded();
            }
        }
    }

    @Override
    public void a(UnityAds.UnityAdsError unityAdsError, String s) {
        if(loading) {
            loading = false;
            onAdLoadFailed(com.google.android.gms.games.stats.a.a(unityAdsError));
        }
    }

    @Override
    public void b(String s) {
        if(s.equals(placementId)) {
            onAdDisplayed();
        }
    }

    @Override
    public void a(String s, UnityAds.FinishState finishState) {
        if(s.equals(placementId)) {
            onAdClosed();
        }
    }
}
