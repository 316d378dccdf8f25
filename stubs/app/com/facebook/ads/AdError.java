// Stand-in for the Audience Network ad SDK (not rebuilt here): no network, no ad is ever shown.
package com.facebook.ads;

/**
 * Why a load failed. The stand-in has no ads to give, so every load fails with NO_FILL.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
