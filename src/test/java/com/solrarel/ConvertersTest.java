/*
 * Checks the four static error converters against tables of SDK codes, each mapped to the listener
 * codes 0 to 3. It also checks how the Unity relay forwards SDK events to its single listener and
 * stops once that listener is cleared.
 */
package com.solrarel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    @Test
    public void sdkLoadErrorsBecomeListenerCodes() {
        // 99 matches no case, so it takes the default, 0.
        int[] admob = {AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
                AdRequest.ERROR_CODE_NETWORK_ERROR, AdRequest.ERROR_CODE_NO_FILL, 99};
        int[] expected = {0, 3, 1, 2, 0};
        for (int i = 0; i < admob.length; i++) {
            assertEquals(expected[i], com.google.android.gms.actions.a.a(admob[i]));
            // The AdX converter only delegates to the AdMob one, so it has to match the AdMob
            // table entry for entry.
            assertEquals(expected[i], com.google.android.gms.stats.a.a(admob[i]));
        }

        // 2000 is not among the three cases, so it maps to 0.
        int[] fan = {AdError.NETWORK_ERROR_CODE, AdError.NO_FILL_ERROR_CODE,
                AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE, 2000};
        int[] fanExpected = {1, 2, 3, 0};
        for (int i = 0; i < fan.length; i++) {
            assertEquals(fanExpected[i], com.unity3d.ads.webview.a.a(new AdError(fan[i], "")));
        }

        // NOT_INITIALIZED and INVALID_ARGUMENT share the case that returns 3. Any other Unity
        // error, such as SHOW_ERROR, gives 0.
        assertEquals(3, com.google.android.gms.games.stats.a.a(UnityAds.UnityAdsError.NOT_INITIALIZED));
        assertEquals(3, com.google.android.gms.games.stats.a.a(UnityAds.UnityAdsError.INVALID_ARGUMENT));
        assertEquals(0, com.google.android.gms.games.stats.a.a(UnityAds.UnityAdsError.SHOW_ERROR));
    }

    @Test
    public void unityRelayHandsEventsToItsOneListenerUntilCleared() throws Exception {
        // Host.start also clears the relay's listener and the SDK's listeners and initialized
        // flag, so only this test's events are recorded.
        Activity activity = Host.start(false);
        final List<String> events = new ArrayList<>();
        com.unity3d.ads.metadata.a relay = com.unity3d.ads.metadata.a.a();
        relay.a(new com.unity3d.ads.metadata.a.a_2() {
            public void a(String placementId) { events.add("ready " + placementId); }
            public void a(UnityAds.UnityAdsError error, String message) { events.add("error " + error); }
            public void b(String placementId) { events.add("start " + placementId); }
            public void a(String placementId, UnityAds.FinishState state) { events.add("finish " + state); }
        });
        relay.a(activity, "");
        relay.a(activity, "game");
        UnityAds.show(activity, "video");
        // Expected trace: the empty game id produces an INVALID_ARGUMENT error, then show produces
        // start, finish COMPLETED and then ready.
        assertEquals(asList("error INVALID_ARGUMENT", "start video", "finish COMPLETED", "ready video"), events);

        // Once the listener is null the relay drops events, so a second show adds nothing and the
        // count stays at 4.
        relay.a(null);
        UnityAds.show(activity, "video");
        assertEquals(4, events.size());
    }
}
