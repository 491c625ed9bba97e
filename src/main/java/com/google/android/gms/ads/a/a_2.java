/*
 * Class with one no-argument method a, whose body is empty.
 */
package com.google.android.gms.ads.a;

public class a_2 {

    public void a() {
    }

}
