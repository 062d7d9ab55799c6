/*
 * Loads and shows a Facebook Audience Network rewarded video and is itself its
 * RewardedVideoAdListener. The RewardedVideoAd is created once, from the first non-empty placement
 * id. The impression callback is what reports the ad as displayed, and video completion is what
 * reports the reward. destroy releases the SDK ad as well as the base listener.
 */
package android.arch.lifecycle;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.flurry.sdk.a;

import org.json.JSONObject;

public class FanRewardedAdapter extends a implements RewardedVideoAdListener {
    @Keep
    public FanRewardedAdapter(Context context) {
        super(context);
    }

    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected void internalLoadAd(JSONObject config) {
        String adUnitId = config.optString(JSON_KEY_PLACEMENT_REWARDED);

        // Later configs with a different id are ignored once the ad object exists.
        if (!TextUtils.isEmpty(adUnitId) && rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(getContext(), adUnitId);
            rewardedVideoAd.setAdListener(this);
        }

        if (rewardedVideoAd != null) {
            // A ready video is reported immediately rather than loaded again.
            if (rewardedVideoAd.isAdLoaded()) {
                onAdLoaded();
            } else {
                rewardedVideoAd.loadAd();
            }
        } else {
            // no ad unit configured
            onAdLoadFailed(3);
        }
    }

    @Keep
    @Override
    public boolean isLoaded() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }

    @Override
    @Keep
    public void show() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }

    @Keep
    @Override
    public void destroy() {
        super.destroy();
        // No display state is tracked here, so the SDK ad is destroyed whenever one exists.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        onAdLoadFailed(com.unity3d.ads.webview.a.a(adError));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onAdLoaded();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // onLoggingImpression is the callback mapped to onAdDisplayed in this adapter.
        onAdDisplayed();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Completion of the video, not a separate reward callback, triggers onRewardSuccess.
        onRewardSuccess();
    }

    @Override
    public void onRewardedVideoClosed() {
        onAdClosed();
    }
}
