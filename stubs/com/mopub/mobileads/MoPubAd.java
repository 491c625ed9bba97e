// Stand-in for the MoPub SDK: an ad that a controller fills.
package com.mopub.mobileads;

public interface MoPubAd {
}
