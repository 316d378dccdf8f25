// Stand-in for the Audience Network ad SDK (not rebuilt here): no network, no ad is ever shown.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd extends FailingAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    AdListener listener() {
        return listener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        failLoad();
    }

    /**
     * Nothing was loaded, so nothing is shown.
     */
    public boolean show() {
        return false;
    }
}
