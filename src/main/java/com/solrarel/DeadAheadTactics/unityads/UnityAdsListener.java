/*
 * Bridges Unity Ads events to one game-side Runnable. init loads any saved pending-reward
 * placement, then registers this object as the SDK listener. Each SDK event becomes an event name,
 * a placement and an optional state, which sendCallback exposes through getCallbackData only while
 * the Runnable runs. A clicked placement is kept in memory and in SharedPreferences until an ad
 * start, an ad finish or getPendingRewardPlacementId clears it, so init can read it again after a
 * restart.
 */
package com.solrarel.DeadAheadTactics.unityads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.player.UnityPlayer;

public class UnityAdsListener implements IUnityAdsListener, IUnityAdsExtendedListener {

    // Tag for Android log system
    private final String TAG = "com.example.daq";

    // SharedPrefs vars
    private final String ADS_PREFS_NAME = "AdsPrefs";
    /**
     * Key under which the clicked placement id is stored in the AdsPrefs file.
     */
    private final String SharedPreferencesPendingRewardKey = "pendingRewardPlacementId";
    private SharedPreferences mSharedPreferences = null;
    /**
     * Starts as an empty string and is set on click or read back in init. It becomes null, not
     * empty, once it is consumed, started or finished.
     */
    private String mPendingRewardPlacementId = "";
    
    private Runnable callbackHandler;
    /**
     * Non-null only during callbackHandler.run(); the handler must read it there because the
     * Runnable takes no arguments.
     */
    private CallBackData lastCallbackData;
    /**
     * Static, so every listener instance shares one lock and no two callbacks overlap.
     */
    private static final Object sync = new Object();

    /**
     * Callback data holder
     */
    public class CallBackData {
        public CallBackData(String event, String placement, String finishState) {
            this.event = event;
            this.placement = placement;
            this.finishState = finishState;
        }

        public String event;
        public String placement;
        public String finishState;
    }

    /**
     * Initialize UnityAds System
     * @param gameID GameID
     * @param isDebug Enable, disbale ads testing
     * @param callbackHandler Callback target 
     */
    public void init(String gameID, boolean isDebug, Runnable callbackHandler) {
        // Preferences are loaded before initialize because the event handlers write through
        // mSharedPreferences as soon as events arrive.
        mSharedPreferences = UnityPlayer.currentActivity.getSharedPreferences(ADS_PREFS_NAME, Context.MODE_PRIVATE);
        mPendingRewardPlacementId = mSharedPreferences.getString(SharedPreferencesPendingRewardKey, "");

        this.callbackHandler = callbackHandler;

        UnityAds.setDebugMode(isDebug);
        UnityAds.initialize(UnityPlayer.currentActivity, gameID, this, isDebug);
    }

    /**
     * Is Ready placement
     * @param placementId - placement id
     * @return true - yes, false no
     */
    public boolean isReady(String placementId) {
        return  UnityAds.isReady(placementId);
    }

    /**
     * Show placement
     * @param placementId - placement id
     */
    public void show(String placementId) {
        UnityAds.show(UnityPlayer.currentActivity, placementId);
    }

    /**
     * Returns the pending placement once: the field becomes null and the stored key is removed.
     * Example: after a click on p and a restart, init reads p, the first call returns p and a
     * second returns null. Needs init first.
     */
    public String getPendingRewardPlacementId() {
        String pendingPlacementId = mPendingRewardPlacementId;
        mPendingRewardPlacementId = null;

        // remove saved pendingRewardPlacementId from shared preferences
        mSharedPreferences.edit().remove(SharedPreferencesPendingRewardKey).apply();

        return pendingPlacementId;
    }

    public CallBackData getCallbackData() {
        return lastCallbackData;
    }

    /**
     * Holding the lock across set, run and clear stops another event from replacing the data while
     * the handler is still reading it.
     */
    private void sendCallback(String event, String placement, String finishState){
        synchronized(UnityAdsListener.sync){
            lastCallbackData = new CallBackData(event, placement, finishState);
            callbackHandler.run();
            lastCallbackData = null;
        }
    }
    /**
     * Events with no finish state pass an empty string rather than null.
     */
    private void sendCallback(String event, String placement){
        sendCallback(event, placement, "");
    }
    
    @Override
    public void onUnityAdsReady(String placementId) {
        sendCallback("AdsReady", placementId);
        Log.d(TAG, "UnityAds ready " + placementId);
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        // Starting or finishing any ad clears the pending click, so a placement stays pending only
        // if the app stops between its click and the next start or finish.
        mPendingRewardPlacementId = null;

        // remove saved pendingRewardPlacementId from shared preferences
        mSharedPreferences.edit().remove(SharedPreferencesPendingRewardKey).apply();

        sendCallback("AdsStart", placementId);
        Log.d(TAG, "UnityAds start " + placementId);
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        mPendingRewardPlacementId = null;

        // remove saved pendingRewardPlacementId from shared preferences
        mSharedPreferences.edit().remove(SharedPreferencesPendingRewardKey).apply();

        sendCallback("AdsFinish", placementId, finishState.toString());
        Log.d(TAG, "UnityAds finish " + placementId);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // Errors carry no placement id, so the error message is sent in the placement slot.
        sendCallback("AdsError" , message);
        Log.d(TAG, "UnityAds error " + error.toString() + message);
    }

    @Override
    public void onUnityAdsClick(String placementId) {
        // apply writes to disk asynchronously; within this run the in-memory field is what
        // getPendingRewardPlacementId returns.
        mPendingRewardPlacementId = placementId;

        // save pendingRewardPlacementId to shared preferences
        mSharedPreferences.edit().putString(SharedPreferencesPendingRewardKey, placementId).apply();

        sendCallback("AdsClick", placementId);
        Log.d(TAG, "UnityAds click " + placementId);
    }


    //Extended listener
    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        // Only the new state is forwarded; the old state is only logged.
        sendCallback("AdsChangedState", placementId, newState.toString());
        Log.d(TAG, "AdsPlacementStateChanged placement = " + placementId + " oldState = " + oldState + "; newState = " + newState);
    }

}
