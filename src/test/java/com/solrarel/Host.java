/*
 * Shared setup for the test classes. start wipes static SDK and library state by reflection,
 * builds an activity, sets it as UnityPlayer.currentActivity and can install the Play services
 * package. idleUntil pumps the main looper until a condition holds. AdEvents records what either
 * adapter base reports, together with its source, for take to check and hand out.
 */
package com.solrarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.solrarel.androidlibs.googleplayservices.SolrarelPlayGamesService;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.arch.lifecycle.FanInterstitialAdapter;

/** Plays the game's part for the tests: a fresh process state and activity, as at a game start. */
final class Host {
    private Host() {
    }

    /**
     * Each reset looks its field up by name, so a renamed field makes getDeclaredField throw
     * NoSuchFieldException and every test that calls start fails.
     */
    static Activity start(boolean playServices) throws Exception {
        // Robolectric keeps static state between tests; a game start begins without it.
        ((Collection<?>) field(UnityAds.class, "listeners").get(null)).clear();
        field(UnityAds.class, "initialized").set(null, false);
        field(MobileAds.class, "rewardedVideoAd").set(null, null);
        field(GoogleSignIn.class, "signedInAccountName").set(null, null);
        ((Map<?, ?>) field(AchievementsClient.class, "byAccount").get(null)).clear();
        // Clears the stored service together with the signed-in account and the achievements, so
        // no sign-in or progress carries over between tests.
        field(SolrarelPlayGamesService.class, "mInstance").set(null, null);
        field(FanInterstitialAdapter.class, "adDisplayed").set(null, false);
        // Clears the relay's listener, so adapters from the previous test get no Unity events.
        com.unity3d.ads.metadata.a.a().a(null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mirrors a running Unity game, where UnityPlayer.currentActivity holds the game's
        // activity.
        UnityPlayer.currentActivity = activity;
        // Installing the com.google.android.gms package is how a test makes Play services present.
        // start(false) leaves it out, which the tests use for the paths without Play services.
        if (playServices) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.google.android.gms";
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        return activity;
    }

    /** Runs the main looper, as the game's frames would, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 frames with 10 ms sleeps, so about 5 seconds. It then returns without
        // failing, and callers assert the condition themselves.
        for (int frame = 0; frame < 500 && !condition.getAsBoolean(); frame++) {
            // idle runs the tasks posted to the main thread, and the sleep gives background work
            // time to post its result.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * setAccessible opens private fields. Every field used here is static, so get(null) and
     * set(null, ...) need no instance.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Records what either adapter base reports, and checks that the adapter is the source. */
    static class AdEvents implements android.arch.core.a.InternalInterstitialAdListener,
            com.flurry.sdk.a.InternalRewardedAdListener {
        /**
         * events and sources grow together, one entry each per callback, so take can check the
         * source of every event.
         */
        final List<String> events = new ArrayList<>();
        final List<Object> sources = new ArrayList<>();

        private void add(Object source, String event) {
            sources.add(source);
            events.add(event);
        }

        /**
         * Both interfaces use the same method names. These overloads are told apart only by the
         * type of the adapter parameter.
         */
        public void onAdLoaded(android.arch.core.a a) { add(a, "loaded"); }
        public void onAdLoadFailed(android.arch.core.a a, int code) { add(a, "failed " + code); }
        public void onAdDisplayed(android.arch.core.a a) { add(a, "displayed"); }
        public void onAdClicked(android.arch.core.a a) { add(a, "clicked"); }
        public void onAdClosed(android.arch.core.a a) { add(a, "closed"); }
        public void onAdLoaded(com.flurry.sdk.a a) { add(a, "loaded"); }
        public void onAdLoadFailed(com.flurry.sdk.a a, int code) { add(a, "failed " + code); }
        public void onAdDisplayed(com.flurry.sdk.a a) { add(a, "displayed"); }
        public void onAdClosed(com.flurry.sdk.a a) { add(a, "closed"); }
        public void onRewardSuccess(com.flurry.sdk.a a) { add(a, "reward"); }

        /** The events so far, emptied; each must have come from the adapter. */
        List<String> take(Object adapter) {
            for (Object source : sources) {
                // Compares by identity, so an event from another instance of the same adapter
                // class also fails.
                if (source != adapter) {
                    throw new AssertionError("event from " + source + ", not " + adapter);
                }
            }
            // Copies the list before clearing it, so the caller keeps its list while the recorder
            // is reused.
            List<String> taken = new ArrayList<>(events);
            events.clear();
            sources.clear();
            return taken;
        }
    }
}
