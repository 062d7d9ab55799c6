/*
 * Fetches the advertising id once on a background thread and hands it to one waiting caller. init
 * must come first, on a thread with a Looper, because it creates the Handler that later applies
 * the result. requestId then runs its Runnable at once if the lookup has ended, or stores it until
 * it ends. getId is valid only after that point.
 */
package com.solrarel.androidlibs.googleplayservices;

import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

public class AdvertisingId {
    private boolean requestedId = false;
    private boolean requestFinished = false;
    private String id = null;
    private Handler handler = null;
    private Runnable callbackRunnable = null;

    public void init() {
        if (requestedId) {
            return;
        }

        handler = new Handler();

        requestedId = true;
        new GetIdTask(this).execute();
    }

    public void requestId(Runnable runnable) throws Exception {
        if (!requestedId) {
            throw new Exception("call init");
        }

        if (requestFinished) {
            runnable.run();
        }
        else {
            // Only one waiting callback is kept; a second call before completion replaces the
            // first.
            callbackRunnable = runnable;
        }
    }

    public String getId() throws Exception {
        if (!requestFinished) {
            throw new Exception("call requestId");
        }

        // Null if the lookup threw or returned no info.
        return id;
    }

    private void notifyListener() {
        if (callbackRunnable != null) {
            // run callback
            callbackRunnable.run();
            // reset callback
            callbackRunnable = null;
        }
    }

    private static class GetIdTask extends AsyncTask<Void, Void, String> {
        private AdvertisingId parent;

        GetIdTask(AdvertisingId parent) {
            this.parent = parent;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
                if (adInfo != null) {
                    return adInfo.getId();
                }
            }
            catch (Exception e) {
                // ignore
            }

            // Any failure yields null instead of an exception, so the request still finishes and
            // the callback still runs.
            return null;
        }

        @Override
        protected void onPostExecute(final String id) {
            // Posting through the Handler made in init runs the state update and the callback on
            // the thread that called init.
            parent.handler.post(new Runnable() {
                @Override
                public void run() {
                    parent.id = id;
                    parent.requestFinished = true;
                    parent.notifyListener();
                }
            });
        }
    }
}
