// Stand-in for the cloning engine's reserved packages, which are never offered for cloning.
package com.elrozo.virtual;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class c_2 {
    /** The Google services packages the engine shares with the host. */
    public static final Set<String> a = new HashSet<>(Arrays.asList("com.google.android.gms", "com.google.android.gsf"));
    /** The engine's own plugin packages. */
    public static final Set<String> b = new HashSet<>(Arrays.asList(
            "com.bellevo.mulapp.dualspace.account.addon.arm32", "com.bellevo.mulapp.dualspace.account.addon.arm64"));
}
