/*
 * Interface pairing a type string with an int returned by o.
 */
package com.google.android.gms.ads.a;

public interface b_2 {

    String getType();

    int o();

}
