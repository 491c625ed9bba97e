// Stand-in for the cloning engine's install result.
package com.elrozo.virtual.remote;

public class InstallResult {
    /** Whether the install succeeded. */
    public boolean a;
    public String packageName;
}
