// Stand-in for Google Mobile Ads: an ad request (it carries nothing; the stand-in asks no server).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
