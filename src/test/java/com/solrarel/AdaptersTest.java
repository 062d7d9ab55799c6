/*
 * Robolectric tests of the eight ad adapters through their two bases: android.arch.core.a for
 * interstitials and com.flurry.sdk.a for rewarded ads. Every test starts from a fresh host and
 * sends all events to one shared AdEvents recorder. loadAndShow runs the usual path of set
 * listener, load, check loaded, show, then take. take returns the recorded events and fails if any
 * came from another adapter. Other checks drive the SDK callbacks on the adapter directly, to
 * cover failures, events arriving out of turn and destroy.
 */
package com.solrarel;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.arch.lifecycle.AdmobInterstitialAdapter;
import android.arch.lifecycle.AdmobRewardedAdapter;
import android.arch.lifecycle.AdxInterstitialAdapter;
import android.arch.lifecycle.AdxRewardedAdapter;
import android.arch.lifecycle.FanInterstitialAdapter;
import android.arch.lifecycle.FanRewardedAdapter;
import android.arch.lifecycle.UnityInterstitialAdapter;
import android.arch.lifecycle.UnityRewardedAdapter;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A unit that the adapters accept here, set against "not-an-admob-unit", which the AdMob
     * adapters reject with code 3.
     */
    private static final String UNIT = "ca-app-pub-1/2";

    private Activity activity;
    /**
     * One recorder for every adapter in a test. take(adapter) empties it and throws if any event
     * has another source, so a test takes the events of one adapter before it switches to the
     * next.
     */
    private final Host.AdEvents listener = new Host.AdEvents();

    @Before
    public void setUp() throws Exception {
        // Clears static SDK and adapter state and installs the Play services package, so each test
        // begins like a fresh game start.
        activity = Host.start(true);
    }

    /**
     * Puts appId under the first key and the same unit under both other keys, so an adapter gets
     * this unit whichever of the two keys it reads.
     */
    private static JSONObject config(String appId, String unit) throws Exception {
        return new JSONObject().put("FLefa07D", appId).put("k7VNDmZu", unit).put("Px0mSVDU", unit);
    }

    /**
     * isLoaded is asserted right after loadAd, so under these test SDKs the load must complete
     * before loadAd returns. The result holds every event from the load to the close.
     */
    private List<String> loadAndShow(android.arch.core.a adapter, JSONObject config) {
        adapter.setInternalInterstitialAdListener(listener);
        adapter.loadAd(config);
        assertTrue(adapter.isLoaded());
        adapter.show();
        return listener.take(adapter);
    }

    /**
     * The same steps through the rewarded base. Java picks between the two overloads by the
     * adapter's static type.
     */
    private List<String> loadAndShow(com.flurry.sdk.a adapter, JSONObject config) {
        adapter.setInternalRewardedAdListener(listener);
        adapter.loadAd(config);
        assertTrue(adapter.isLoaded());
        adapter.show();
        return listener.take(adapter);
    }

    @Test
    public void admobInterstitialLoadsShowsReusesItsAdAndConvertsFailures() throws Exception {
        AdmobInterstitialAdapter adapter = new AdmobInterstitialAdapter(activity);
        assertEquals(asList("loaded", "displayed", "closed"), loadAndShow(adapter, config("", UNIT)));

        // The ad object is kept: a later config without a unit loads through it, and an ad that
        // is loaded already is reported at once.
        adapter.loadAd(config("", ""));
        adapter.loadAd(config("", "other"));
        assertEquals(asList("loaded", "loaded"), listener.take(adapter));

        // A second adapter, because the first one still holds a loaded ad and would report loaded
        // at once.
        AdmobInterstitialAdapter bad = new AdmobInterstitialAdapter(activity);
        bad.setInternalInterstitialAdListener(listener);
        bad.loadAd(config("", "not-an-admob-unit"));
        assertEquals(asList("failed 3"), listener.take(bad));
        // Nothing is loaded after the failed load, so show reports nothing.
        bad.show();
        assertEquals(emptyList(), listener.take(bad));
    }

    @Test
    public void adxInterstitialLoadsAndShows() throws Exception {
        assertEquals(asList("loaded", "displayed", "closed"),
                loadAndShow(new AdxInterstitialAdapter(activity), config("", UNIT)));
    }

    @Test
    public void fanInterstitialLoadsShowsAndRefusesLoadsWhileDisplayed() throws Exception {
        FanInterstitialAdapter adapter = new FanInterstitialAdapter(activity);
        assertEquals(asList("loaded", "displayed", "closed"), loadAndShow(adapter, config("", UNIT)));

        // Calls the Audience Network callbacks directly while the ad counts as displayed.
        // Displayed and clicked are passed on unchanged.
        adapter.onInterstitialDisplayed(null);
        adapter.onAdClicked(null);
        assertEquals(asList("displayed", "clicked"), listener.take(adapter));
        // While the first adapter is displayed, a load on another instance fails with 3. This
        // rests on the static adDisplayed field, which Host.start resets between tests.
        FanInterstitialAdapter other = new FanInterstitialAdapter(activity);
        other.setInternalInterstitialAdListener(listener);
        other.loadAd(config("", UNIT));
        assertEquals(asList("failed 3"), listener.take(other));
        // The dismissal clears the displayed state, so the next load on other goes through.
        adapter.onInterstitialDismissed(null);
        assertEquals(asList("closed"), listener.take(adapter));

        other.loadAd(config("", UNIT));
        // An SDK error after a successful load still reaches the listener: no fill comes out as 2,
        // the code com.unity3d.ads.webview.a gives it.
        other.onError(null, new AdError(AdError.NO_FILL_ERROR_CODE, "no fill"));
        assertEquals(asList("loaded", "failed 2"), listener.take(other));
    }

    @Test
    public void unityInterstitialLoadsShowsAndFollowsOnlyItsPlacementWhileLoading() throws Exception {
        UnityInterstitialAdapter adapter = new UnityInterstitialAdapter(activity);
        assertEquals(asList("loaded", "displayed", "closed"), loadAndShow(adapter, config("game", "video")));

        // Ready and error events count only during a load; start and finish only for its placement.
        adapter.a("video");
        adapter.a(UnityAds.UnityAdsError.NOT_INITIALIZED, "late");
        adapter.b("other");
        adapter.a("other", UnityAds.FinishState.COMPLETED);
        assertEquals(emptyList(), listener.take(adapter));

        // With an empty placement the load fails with 2, not 3.
        UnityInterstitialAdapter noPlacement = new UnityInterstitialAdapter(activity);
        noPlacement.setInternalInterstitialAdListener(listener);
        noPlacement.loadAd(config("game", ""));
        assertEquals(asList("failed 2"), listener.take(noPlacement));
    }

    @Test
    public void unityRewardedLoadsAndShowsAndFailsWithoutAppId() throws Exception {
        assertEquals(asList("loaded", "displayed", "closed"),
                loadAndShow(new UnityRewardedAdapter(activity), config("game", "rewardedVideo")));

        UnityRewardedAdapter noApp = new UnityRewardedAdapter(activity);
        noApp.setInternalRewardedAdListener(listener);
        // Resets the Unity SDK's initialized flag and listeners, so the earlier initialization
        // from the first adapter does not carry over into the load without an app id.
        Host.start(true);
        noApp.loadAd(config("", "rewardedVideo"));
        assertEquals(asList("failed 2"), listener.take(noApp));
    }

    @Test
    public void admobRewardedRewardsAndIgnoresMissingUnit() throws Exception {
        AdmobRewardedAdapter adapter = new AdmobRewardedAdapter(activity);
        adapter.setInternalRewardedAdListener(listener);
        // With an empty unit the AdMob rewarded load reports nothing at all, while the Audience
        // Network rewarded adapter below reports 3.
        adapter.loadAd(config("", ""));
        assertEquals(emptyList(), listener.take(adapter));
        adapter.loadAd(config("", "not-an-admob-unit"));
        assertEquals(asList("failed 3"), listener.take(adapter));
        // In the rewarded order, reward comes before closed.
        assertEquals(asList("loaded", "displayed", "reward", "closed"), loadAndShow(adapter, config("", UNIT)));
    }

    @Test
    public void adxRewardedRewardsAndIgnoresMissingUnit() throws Exception {
        AdxRewardedAdapter adapter = new AdxRewardedAdapter(activity);
        adapter.setInternalRewardedAdListener(listener);
        adapter.loadAd(config("", ""));
        assertEquals(emptyList(), listener.take(adapter));
        assertEquals(asList("loaded", "displayed", "reward", "closed"), loadAndShow(adapter, config("", UNIT)));
    }

    @Test
    public void fanRewardedRewardsOnCompletionAndFailsWithoutUnit() throws Exception {
        FanRewardedAdapter adapter = new FanRewardedAdapter(activity);
        adapter.setInternalRewardedAdListener(listener);
        adapter.loadAd(config("", ""));
        assertEquals(asList("failed 3"), listener.take(adapter));
        assertEquals(asList("loaded", "displayed", "reward", "closed"), loadAndShow(adapter, config("", UNIT)));
    }

    @Test
    public void basesReportNothingBeforeAListenerOrAfterDestroy() throws Exception {
        AdxInterstitialAdapter interstitial = new AdxInterstitialAdapter(activity);
        FanRewardedAdapter rewarded = new FanRewardedAdapter(activity);
        // These loads run before any listener is set. Their events are dropped by the null check
        // in the bases, so nothing is recorded.
        interstitial.loadAd(config("", UNIT));
        rewarded.loadAd(config("", UNIT));
        assertTrue(interstitial.isLoaded() && rewarded.isLoaded());

        interstitial.setInternalInterstitialAdListener(listener);
        rewarded.setInternalRewardedAdListener(listener);
        // After destroy, the listener set just above no longer hears anything, and both adapters
        // report not loaded.
        interstitial.destroy();
        rewarded.destroy();
        interstitial.show();
        rewarded.show();
        assertFalse(interstitial.isLoaded() || rewarded.isLoaded());
        // events is read directly rather than through take, because the check is that the list is
        // still empty.
        assertEquals(emptyList(), listener.events);
    }
}
