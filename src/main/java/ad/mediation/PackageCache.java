/*
 * Singleton lookup of a package's info: it finds the stored PackageSetting for the name and parses
 * the APK at its apkPath with the given flags.
 */
package ad.mediation;

import android.content.pm.PackageInfo;

import com.elrozo.virtual.client.core.h;
import com.elrozo.virtual.server.pm.PackageSetting;

/**
 * The package info of a clone, read from the APK the engine keeps for it.
 */
public class PackageCache {

    private static final PackageCache INSTANCE = new PackageCache();

    public static PackageCache getInstance() {
        return INSTANCE;
    }

    /** The clone's package info, or null when it is not cloned or its APK cannot be read. */
    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        PackageSetting setting = h.b().e(packageName);
        // With no setting for the name, null is returned without touching any archive.
        return setting == null ? null : h.b().p().getPackageArchiveInfo(setting.apkPath, flags);
    }
}
