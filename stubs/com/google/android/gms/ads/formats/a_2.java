// Stand-in for Google Mobile Ads: native ad internals.
package com.google.android.gms.ads.formats;

public class a_2 {

    /** One image asset of a mediated native ad. */
    public static class b_2 extends NativeAd.Image {
        private final android.graphics.drawable.Drawable drawable;

        public b_2(android.graphics.drawable.Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public android.graphics.drawable.Drawable getDrawable() {
            return drawable;
        }
    }
}
