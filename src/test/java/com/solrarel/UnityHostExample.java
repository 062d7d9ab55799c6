/*
 * Runs every public entry point once, in game order. It builds an activity with Play services and
 * one config under the named AdAdapter keys. Four interstitial and four rewarded adapters each
 * load and show when loaded, then UnityAdsListener inits and shows. It then looks up the
 * advertising id while pumping the main looper, and finally runs Play Games init, silent login and
 * a UI login answered by hand, followed by achievements and logout. Every callback prints one
 * line.
 */
package com.solrarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.solrarel.DeadAheadTactics.gplay.AdAdapter;
import com.solrarel.DeadAheadTactics.unityads.UnityAdsListener;
import com.solrarel.androidlibs.googleplayservices.AdvertisingId;
import com.solrarel.androidlibs.googleplayservices.PlayGamesCallbackHandler;
import com.solrarel.androidlibs.googleplayservices.SolrarelPlayGamesService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import android.arch.lifecycle.AdmobInterstitialAdapter;
import android.arch.lifecycle.AdmobRewardedAdapter;
import android.arch.lifecycle.AdxInterstitialAdapter;
import android.arch.lifecycle.AdxRewardedAdapter;
import android.arch.lifecycle.FanInterstitialAdapter;
import android.arch.lifecycle.FanRewardedAdapter;
import android.arch.lifecycle.UnityInterstitialAdapter;
import android.arch.lifecycle.UnityRewardedAdapter;

/**
 * The start: plays the Unity game's part (mvn -q test -Dtest=UnityHostExample) and prints what
 * the library reports back. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Sets up the host itself instead of calling Host.start, so no static SDK state is reset
        // before this run.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);

        // This one config goes to every adapter below, so whatever app id and placements an
        // adapter reads come from these three keys.
        JSONObject config = new JSONObject()
                .put(AdAdapter.JSON_KEY_APP_ID, "1234567")
                .put(AdAdapter.JSON_KEY_PLACEMENT_INTERSTITIAL, "ca-app-pub-3940256099942544/1033173712")
                .put(AdAdapter.JSON_KEY_PLACEMENT_REWARDED, "ca-app-pub-3940256099942544/5224354917");

        android.arch.core.a.InternalInterstitialAdListener interstitialListener =
                new android.arch.core.a.InternalInterstitialAdListener() {
                    public void onAdLoaded(android.arch.core.a a) { print(a, "loaded"); }
                    public void onAdLoadFailed(android.arch.core.a a, int code) { print(a, "load failed " + code); }
                    public void onAdDisplayed(android.arch.core.a a) { print(a, "displayed"); }
                    public void onAdClicked(android.arch.core.a a) { print(a, "clicked"); }
                    public void onAdClosed(android.arch.core.a a) { print(a, "closed"); }
                };
        // Only adapters whose load left them loaded are shown, so an adapter that did not load
        // prints at most its load result.
        for (android.arch.core.a ad : new android.arch.core.a[]{new AdmobInterstitialAdapter(activity),
                new AdxInterstitialAdapter(activity), new FanInterstitialAdapter(activity),
                new UnityInterstitialAdapter(activity)}) {
            ad.setInternalInterstitialAdListener(interstitialListener);
            ad.loadAd(config);
            if (ad.isLoaded()) {
                ad.show();
            }
        }

        com.flurry.sdk.a.InternalRewardedAdListener rewardedListener =
                new com.flurry.sdk.a.InternalRewardedAdListener() {
                    public void onAdLoaded(com.flurry.sdk.a a) { print(a, "loaded"); }
                    public void onAdLoadFailed(com.flurry.sdk.a a, int code) { print(a, "load failed " + code); }
                    public void onAdDisplayed(com.flurry.sdk.a a) { print(a, "displayed"); }
                    public void onAdClosed(com.flurry.sdk.a a) { print(a, "closed"); }
                    public void onRewardSuccess(com.flurry.sdk.a a) { print(a, "reward"); }
                };
        for (com.flurry.sdk.a ad : new com.flurry.sdk.a[]{new AdmobRewardedAdapter(activity),
                new AdxRewardedAdapter(activity), new FanRewardedAdapter(activity),
                new UnityRewardedAdapter(activity)}) {
            ad.setInternalRewardedAdListener(rewardedListener);
            ad.loadAd(config);
            if (ad.isLoaded()) {
                ad.show();
            }
        }

        // Unlike the adapters, UnityAdsListener reports through a Runnable, which pulls each event
        // from getCallbackData when it runs.
        final UnityAdsListener unityAds = new UnityAdsListener();
        unityAds.init("1234567", true, new Runnable() {
            public void run() {
                UnityAdsListener.CallBackData data = unityAds.getCallbackData();
                System.out.println("UnityAds " + data.event + " " + data.placement + " " + data.finishState);
            }
        });
        System.out.println("UnityAds isReady video: " + unityAds.isReady("video"));
        unityAds.show("video");
        // Printed after show. In UnityAdsListenerTest a start or finish clears the pending
        // placement, and a fresh listener with nothing pending returns "".
        System.out.println("UnityAds pending reward: " + unityAds.getPendingRewardPlacementId());

        final AdvertisingId advertisingId = new AdvertisingId();
        // The flag lets the frame loop below stop once the callback has run.
        final boolean[] idDone = {false};
        advertisingId.init();
        advertisingId.requestId(new Runnable() {
            public void run() {
                // getId throws if requestId has not been called; the catch prints that message
                // instead.
                try {
                    System.out.println("AdvertisingId " + advertisingId.getId());
                } catch (Exception e) {
                    System.out.println("AdvertisingId " + e.getMessage());
                }
                idDone[0] = true;
            }
        });
        // The same loop as Host.idleUntil: at most 500 idles of the main looper, 10 ms apart,
        // without failing if the callback never runs.
        for (int frame = 0; frame < 500 && !idDone[0]; frame++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        SolrarelPlayGamesService playGames = SolrarelPlayGamesService.getInstance();
        playGames.init(new PlayGamesCallbackHandler() {
            public void OnConnected(String idToken) { System.out.println("PlayGames OnConnected " + idToken); }
            public void OnDisconnected() { System.out.println("PlayGames OnDisconnected"); }
            public void OnAchievementsLoaded(SolrarelPlayGamesService.AchievementLoadedInfo info) {
                System.out.println("PlayGames OnAchievementsLoaded " + info.getCount() + " "
                        + Arrays.toString(info.getIds()) + " " + Arrays.toString(info.getStepsArray()));
            }
            public void OnResetAchievementsFinished(boolean success) { System.out.println("PlayGames reset " + success); }
        }, "example-server-client-id");
        // Silent login runs before any UI sign-in in this run.
        playGames.loginWithoutUI();
        playGames.loginWithUI();
        // The sign-in screen does not really open under Robolectric. Its start-for-result record
        // is read back and answered with an account in the authAccount extra, as the game's
        // activity would pass it on.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        playGames.onActivityResult(signIn.requestCode, Activity.RESULT_OK,
                new Intent(signIn.intent).putExtra("authAccount", "player@example.com"));
        // In PlayGamesServiceTest, getCurrentPlayer gives the signed-in account after a successful
        // UI sign-in and null after logout.
        System.out.println("PlayGames player " + playGames.getCurrentPlayer().getDisplayName());
        playGames.unlockAchievement("first_win");
        playGames.setAchievementSteps("ten_wins", 3);
        playGames.loadAchievements(true);
        playGames.displayAchievements();
        // displayAchievements starts the achievements screen; getNextStartedActivity returns that
        // intent, and its action is printed.
        System.out.println("PlayGames started " + shadowOf(activity).getNextStartedActivity().getAction());
        playGames.logout();
    }

    /**
     * Prefixes each event with the adapter's simple class name, because one listener serves all
     * four adapters of a kind.
     */
    private static void print(Object adapter, String event) {
        System.out.println(adapter.getClass().getSimpleName() + " " + event);
    }
}
