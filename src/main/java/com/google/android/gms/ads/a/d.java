/*
 * Callback interface of eight void methods, one taking a b_2 and one an int.
 */
package com.google.android.gms.ads.a;

public interface d {

    void M();

    void Q();

    void a(b_2 item);

    void c(int value);

    void i();

    void onRewardedVideoCompleted();

    void x();

    void y();

}
