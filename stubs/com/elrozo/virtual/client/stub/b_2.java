// Stand-in for the cloning engine's stub constants.
package com.elrozo.virtual.client.stub;

public class b_2 {
    /** The 32-bit plugin's package. */
    public static String b = "com.bellevo.mulapp.dualspace.account.addon.arm32";
}
