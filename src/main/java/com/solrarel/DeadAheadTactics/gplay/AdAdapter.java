/*
 * Base for ad adapters: keeps the Context a subclass is built with and hands it out through
 * getContext until destroy nulls it. The @Keep string constants name keys for the JSON config.
 */
package com.solrarel.DeadAheadTactics.gplay;

import android.content.Context;
import android.support.annotation.Keep;

public class AdAdapter {

    @Keep
    public static final String JSON_KEY_APP_ID = "FLefa07D";
    @Keep
    public static final String JSON_KEY_PLACEMENT_INTERSTITIAL = "k7VNDmZu";
    @Keep
    public static final String JSON_KEY_PLACEMENT_REWARDED = "Px0mSVDU";

    private Context context;
    protected AdAdapter(Context context) { this.context = context; }
    @Keep
    public void destroy(){
        this.context = null;
    }
    @Keep
    protected Context getContext() { return context; }
}
