// Stand-in for the cloning engine's storage paths.
package com.elrozo.virtual.os;

import com.elrozo.virtual.client.core.h;
import com.elrozo.virtual.server.pm.PackageSetting;

import java.io.File;

public class c_2 {

    /** The clone's stored APK. */
    public static File a(String pkg) {
        PackageSetting setting = h.b().e(pkg);
        return setting == null ? new File(h.b().k().getFilesDir(), pkg + ".apk") : new File(setting.apkPath);
    }
}
