// Stand-in for Google Play services: its argument checks.
package com.google.android.gms.common.internal;

public class q {

    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
