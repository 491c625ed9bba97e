// Stand-in for the cloning engine's record of one cloned package.
package com.elrozo.virtual.server.pm;

public class PackageSetting {
    public final String packageName;
    public final String apkPath;
    /** Install mode: 1, the APK is the engine's own record (0 would ask for an update). */
    public int j = 1;
    /** ABI flag: 2, runs in this process (0 or 1 would ask for a 64-bit update). */
    public int l = 2;
    public boolean o;

    public PackageSetting(String packageName, String apkPath) {
        this.packageName = packageName;
        this.apkPath = apkPath;
    }
}
