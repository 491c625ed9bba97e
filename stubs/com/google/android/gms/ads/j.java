// Stand-in for Google Mobile Ads: the video controller type of mediated native ads.
package com.google.android.gms.ads;

public class j {
}
