// Stand-in for Google Mobile Ads: a publisher ad request wrapping the internal one.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.AdRequest;

public class d {

    private final AdRequest request = new AdRequest();

    public AdRequest a() {
        return request;
    }
}
