/*
 * Loads and shows a Google Mobile Ads rewarded video using the ad unit id from the config. The
 * adapter is itself the SDK's RewardedVideoAdListener and passes the loaded, failed, opened,
 * closed and rewarded callbacks to the inherited onAdLoaded, onAdLoadFailed, onAdDisplayed,
 * onAdClosed and onRewardSuccess. The RewardedVideoAd is fetched from MobileAds on the first load
 * with a non-empty id and is kept for later calls.
 */
package android.arch.lifecycle;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.flurry.sdk.a;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONObject;

public class AdmobRewardedAdapter extends a implements RewardedVideoAdListener {
    @Keep
    public AdmobRewardedAdapter(Context context) {
        super(context);
    }

    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected void internalLoadAd(JSONObject config) {
        String adUnitId = config.optString(JSON_KEY_PLACEMENT_REWARDED);

        // With a missing or empty id nothing is requested here and no event is raised.
        if (!TextUtils.isEmpty(adUnitId)) {
            if (rewardedVideoAd == null) {
                // The listener is set once, right after the instance is fetched, so the callbacks
                // for every later load reach this adapter.
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
                rewardedVideoAd.setRewardedVideoAdListener(this);
            }

            if (rewardedVideoAd.isLoaded()) {
                onAdLoaded();
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The id goes with each request, so a changed id in the config is used on the next
                // load.
                rewardedVideoAd.loadAd(adUnitId, adRequest);
            }
        }
    }

    @Keep
    @Override
    public boolean isLoaded() {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    /**
     * The reward item's type and amount are not read; only the fact of the reward is passed on.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        onRewardSuccess();
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
        onAdDisplayed();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        onAdClosed();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        onAdLoaded();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        onAdLoadFailed(com.google.android.gms.actions.a.a(errorCode));
    }

    @Keep
    @Override
    public void show() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }
}
