// Stand-in for the Audience Network ad SDK (not rebuilt here): no network, no ad is ever shown.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * A load that fails: the listener set by then hears onError on the main thread, after the caller
 * has returned (the app sets its listener after loadAd).
 */
abstract class FailingAd implements Ad {
    private boolean destroyed;

    abstract AdListener listener();

    void failLoad() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener() != null) {
                    listener().onError(FailingAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
