package com.google.android.gms.ads.b;

/**
 * The shared default a is a stateless e, so one instance can serve every caller.
 */
public interface a_2 {

    /**
     * Default instance with an empty type and a value of 1.
     */
    a_2 a = new e();

    String getType();

    int o();

}
