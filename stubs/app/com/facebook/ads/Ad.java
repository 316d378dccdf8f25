// Stand-in for the Audience Network ad SDK (not rebuilt here): no network, no ad is ever shown.
package com.facebook.ads;

/**
 * An ad the app asked for.
 */
public interface Ad {
    void destroy();
}
