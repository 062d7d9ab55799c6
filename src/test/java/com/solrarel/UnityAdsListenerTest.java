/*
 * Tests UnityAdsListener, which hands each SDK event to the game's Runnable. The Runnable pulls
 * the event through getCallbackData. It also tests that the placement recorded on a click can be
 * read through listeners created later, is handed out once, and is cleared by a later start or
 * finish.
 */
package com.solrarel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solrarel.DeadAheadTactics.unityads.UnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsListenerTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.start(false);
    }

    private UnityAdsListener start() {
        final UnityAdsListener listener = new UnityAdsListener();
        // Each call makes a new listener for game id "game". The Runnable prints
        // event|placement|finishState, and a field with no value prints as empty.
        listener.init("game", true, new Runnable() {
            public void run() {
                UnityAdsListener.CallBackData data = listener.getCallbackData();
                events.add(data.event + "|" + data.placement + "|" + data.finishState);
            }
        });
        return listener;
    }

    @Test
    public void everySdkEventReachesTheGamesRunnable() {
        UnityAdsListener listener = start();
        assertTrue(listener.isReady("video"));
        listener.show("video");
        listener.onUnityAdsClick("video");
        listener.onUnityAdsPlacementStateChanged("video", UnityAds.PlacementState.WAITING, UnityAds.PlacementState.READY);
        listener.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "broken");
        // show produces start, then finish COMPLETED, then ready. For an error, the message
        // travels in the placement field.
        assertEquals(asList("AdsStart|video|", "AdsFinish|video|COMPLETED", "AdsReady|video|",
                "AdsClick|video|", "AdsChangedState|video|READY", "AdsError|broken|"), events);
        // Once every event has been handed out, no callback data is left.
        assertNull(listener.getCallbackData());
    }

    @Test
    public void clickedPlacementIsKeptAcrossRestartHandedOutOnceAndClearedByAnAd() {
        // A click on one listener can be read through a new listener. The placement is returned
        // once and then null, and a listener created after that reads "" rather than null.
        start().onUnityAdsClick("rewardedVideo");
        UnityAdsListener restarted = start();
        assertEquals("rewardedVideo", restarted.getPendingRewardPlacementId());
        assertNull(restarted.getPendingRewardPlacementId());
        assertEquals("", start().getPendingRewardPlacementId());

        start().onUnityAdsClick("rewardedVideo");
        // A start on a later listener clears the pending placement, so the next new listener reads
        // "".
        start().onUnityAdsStart("rewardedVideo");
        assertEquals("", start().getPendingRewardPlacementId());

        UnityAdsListener listener = start();
        listener.onUnityAdsClick("rewardedVideo");
        // A finish on the same listener clears it too: that listener now gives null and a new one
        // gives "".
        listener.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        assertNull(listener.getPendingRewardPlacementId());
        assertEquals("", start().getPendingRewardPlacementId());
    }
}
