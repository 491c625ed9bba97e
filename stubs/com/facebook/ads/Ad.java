// Stand-in for Facebook Audience Network: an ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
