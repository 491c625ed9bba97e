// Stand-in for the MoPub SDK: an interstitial.
package com.mopub.mobileads;

public class MoPubInterstitial {
}
