// Stand-in for Google Mobile Ads: a public ad request wrapping the internal one.
package com.google.android.gms.ads;

public class d {

    private final AdRequest request = new AdRequest();

    public AdRequest a() {
        return request;
    }
}
