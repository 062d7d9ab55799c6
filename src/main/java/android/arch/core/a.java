/*
 * Base for interstitial adapters: subclasses implement internalLoadAd, isLoaded and show against
 * an ad SDK and report SDK events through the protected on* methods. Those methods forward each
 * event, with this adapter as the source, to one optional listener. loadAd is the public entry
 * point and only delegates to internalLoadAd. destroy drops the listener, so events that arrive
 * afterwards are ignored.
 */
package android.arch.core;

import android.content.Context;
import android.support.annotation.Keep;

import com.solrarel.DeadAheadTactics.gplay.AdAdapter;

import org.json.JSONObject;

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
    public interface InternalInterstitialAdListener {
        void onAdLoaded(a adapter);

        void onAdLoadFailed(a adapter, int errorCode);

        void onAdDisplayed(a adapter);

        void onAdClicked(a adapter);

        void onAdClosed(a adapter);
    }

    /**
     * Null until setInternalInterstitialAdListener is called, and null again after destroy; every
     * on* method checks it before forwarding.
     */
    private InternalInterstitialAdListener listener;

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
    protected void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Keep
    protected void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    /**
     * Replaces any earlier listener, since only one is held; passing null silences all later
     * events.
     */
    @Keep
    public void setInternalInterstitialAdListener(InternalInterstitialAdListener listener) {
        this.listener = listener;
    }
}
