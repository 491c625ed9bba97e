/*
 * Listener base class with four callback hooks: no argument, an int, or an a_2 item.
 */
package com.google.android.gms.ads.b;

public class c_2 {

    public void a() {
        throw null;
    }

    public void a(int i) {
        throw null;
    }

    public void a(a_2 item) {
        throw null;
    }

    public void b() {
        throw null;
    }

}
