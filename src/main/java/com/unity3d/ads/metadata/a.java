/*
 * Keeps one shared instance, which a(Activity, String) hands to UnityAds.initialize as the SDK
 * listener. Each SDK callback then goes to the a_2 set through a(a_2): ready to a(String), start
 * to b, finish to a(String, FinishState) and errors to a(error, message).
 */
package com.unity3d.ads.metadata;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * The one relay between the Unity Ads SDK and the Unity adapters. Each SDK event goes to the
 * listener set last, if any.
 */
public class a implements IUnityAdsListener {
    public interface a_2 {
        void a(String placementId);

        void a(UnityAds.UnityAdsError error, String message);

        void b(String placementId);

        void a(String placementId, UnityAds.FinishState finishState);
    }

    /**
     * Created when the class loads, so a() never returns null and every caller shares one listener
     * slot.
     */
    private static final a instance = new a();
    private a_2 listener;

    private a() {
    }

    public static a a() {
        return instance;
    }

    /**
     * Replaces any earlier listener. Passing null makes every later SDK event be dropped;
     * Host.start does this between tests.
     */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(Activity activity, String gameId) {
        UnityAds.initialize(activity, gameId, this, false);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        if (listener != null) {
            listener.a(placementId);
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        if (listener != null) {
            listener.b(placementId);
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        if (listener != null) {
            listener.a(placementId, finishState);
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        if (listener != null) {
            listener.a(error, message);
        }
    }
}
