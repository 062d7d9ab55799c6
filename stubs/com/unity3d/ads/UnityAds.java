// Stand-in for the Unity Ads SDK: no server; once initialized, every placement is ready and a
// shown ad plays through at once.
package com.unity3d.ads;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every nonempty placement is ready once a nonempty game id is given, and show calls start, finish
 * and ready at once, while Unity Ads loads placements from its server and reports asynchronously.
 */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INVALID_ARGUMENT, SHOW_ERROR }

    public enum PlacementState { READY, WAITING, NO_FILL }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        // The stand-in has no debug output.
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
                                  boolean testMode) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (TextUtils.isEmpty(gameId)) {
            for (IUnityAdsListener l : new ArrayList<>(listeners)) {
                l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is empty");
            }
        } else {
            initialized = true;
        }
    }

    public static boolean isReady(String placementId) {
        return initialized && !TextUtils.isEmpty(placementId);
    }

    public static void show(Activity activity, String placementId) {
        List<IUnityAdsListener> targets = new ArrayList<>(listeners);
        if (!isReady(placementId)) {
            UnityAdsError error = initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED;
            for (IUnityAdsListener l : targets) {
                l.onUnityAdsError(error, "placement " + placementId + " is not ready");
            }
            return;
        }
        for (IUnityAdsListener l : targets) {
            l.onUnityAdsStart(placementId);
        }
        for (IUnityAdsListener l : targets) {
            l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
        for (IUnityAdsListener l : targets) {
            l.onUnityAdsReady(placementId);
        }
    }
}
