/*
 * Listener base class with two callback hooks, one of which takes an int.
 */
package com.google.android.gms.ads.b;

public class d {

    public void a() {
        throw null;
    }

    public void a(int i) {
        throw null;
    }

}
