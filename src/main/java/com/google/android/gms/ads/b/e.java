/*
 * Constant a_2 implementation whose getType returns a fixed string and whose o returns 1.
 */
package com.google.android.gms.ads.b;

final class e implements a_2 {

    @Override
    public final String getType() {
        return "";
    }

    @Override
    public final int o() {
        return 1;
    }

}
