package com.flurry.sdk;

import android.content.Context;
import android.support.annotation.Keep;

import com.solrarel.DeadAheadTactics.gplay.AdAdapter;

import org.json.JSONObject;

/**
 * Base for rewarded adapters. Subclasses do the loading and call the protected onAd* methods,
 * which forward each event to the listener with this adapter as its source.
 */
public abstract class a extends AdAdapter {
    @Keep
    public a(Context context) {
        super(context);
    }

    @Keep
    protected abstract void internalLoadAd(JSONObject config);

    @Keep
    public void loadAd(JSONObject config) {
        internalLoadAd(config);
    }

    @Keep
    public abstract boolean isLoaded();

    @Keep
    public abstract void show();

    @Keep
    public interface InternalRewardedAdListener {
        void onAdLoaded(a adapter);

        void onAdLoadFailed(a adapter, int errorCode);

        void onAdDisplayed(a adapter);

        void onAdClosed(a adapter);

        void onRewardSuccess(a adapter);
    }

    /**
     * Null until set, so events raised before a listener is set are dropped.
     */
    private InternalRewardedAdListener listener;

    @Override
    public void destroy() {
        super.destroy();
        listener = null;
    }

    @Keep
    protected void onAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Keep
    protected void onAdLoadFailed(int errorCode) {
        if (listener != null) {
            listener.onAdLoadFailed(this, errorCode);
        }
    }

    @Keep
    protected void onAdDisplayed() {
        if (listener != null) {
            listener.onAdDisplayed(this);
        }
    }

    @Keep
    protected void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    @Keep
    protected void onRewardSuccess() {
        if (listener != null) {
            listener.onRewardSuccess(this);
        }
    }

    @Keep
    public void setInternalRewardedAdListener(InternalRewardedAdListener listener) {
        this.listener = listener;
    }
}
