package app.ads3;

import android.content.Context;
import android.util.Log;

import app.log.Logger;
import com.bellevo.muladapter.AppUtils;
import com.bellevo.muladapter.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks configured lists against values of this device. An entry that starts with the exclude prefix excludes the
 * value that follows the prefix; the other entries form an include list, which takes precedence when not empty.
 */
public class AdNetworkFilter {

    private Context appContext;

    public AdNetworkFilter(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Returns true if verbose logging is enabled for the tag, or if {@code networkNames} is null or contains the
     * stored identifier.
     */
    public boolean isAllowedForDebug(List<String> networkNames) {

        boolean isDebuggable = Log.isLoggable(StringDecoder.decode(""),
                Log.VERBOSE);
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + isDebuggable);

        // Nothing is filtered while verbose logging is enabled.
        if (isDebuggable) {
            return true;
        }

        String identifier = readStoredIdentifier();
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + identifier);

        // Allowed if no list is given or the list contains the stored identifier.
        boolean allowed = networkNames == null || networkNames.contains(identifier);

        return allowed;

    }

    /**
     * Returns whether the value from {@link #readCountry()} passes the include/exclude list.
     */
    public boolean isAllowedByCountry(List<String> networkNames) {

        String country = readCountry();
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + country);

        if (networkNames != null && !networkNames.isEmpty()) {

            List<String> allAllowedNetworkNames = new ArrayList<>();

            List<String> allExcludeNetworkNames = new ArrayList<>();

            // Split the non-null entries into exclude and include lists.
            for (String name : networkNames) {
                if (name == null) {
                    continue;
                }

                if (name.startsWith(StringDecoder.decode(""))) {
                    allExcludeNetworkNames.add(name);
                } else {
                    allAllowedNetworkNames.add(name);
                }
            }

            // If the include list is not empty, the value must be in it.
            if (allAllowedNetworkNames.size() > 0) {
                boolean isAllowed = allAllowedNetworkNames.contains(country);
                if (!isAllowed) {
                    return false;
                }
            }
            // Otherwise the value must not be excluded.
            else if (allExcludeNetworkNames.size() > 0) {
                boolean isAllowed = !allExcludeNetworkNames.contains(StringDecoder.decode("") +
                        country);
                if (!isAllowed) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns whether the value from {@link #readStoredAltIdentifier()} passes the include/exclude list.
     */
    public boolean isAllowedBySecondaryId(List<String> allNetworkNames) {
        String altIdentifier = readStoredAltIdentifier();
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + altIdentifier);

        if (allNetworkNames != null && !allNetworkNames.isEmpty()) {

            List<String> allExcludeNetworkNames = new ArrayList<>();

            List<String> allAllowedNetworkNames = new ArrayList<>();

            // Split the non-null entries into exclude and include lists by the exclude prefix.
            for (String s : allNetworkNames) {
                if (s == null) {
                    continue;
                }

                if (s.startsWith(StringDecoder.decode(""))) {
                    allExcludeNetworkNames.add(s);
                } else {
                    allAllowedNetworkNames.add(s);
                }
            }

            // If the include list is not empty, the value must be in it.
            if (allAllowedNetworkNames.size() > 0) {
                boolean isAllowed = allAllowedNetworkNames.contains(altIdentifier);
                if (!isAllowed) {
                    return false;
                }
            }
            // Otherwise the value must not be excluded.
            else if (allExcludeNetworkNames.size() > 0) {
                boolean isAllowed = !allExcludeNetworkNames.contains(StringDecoder.decode("") + altIdentifier);
                if (!isAllowed) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns whether the value from {@link #readVersionName()} passes the include/exclude list.
     */
    public boolean isAllowedByVersion(List<String> allNetworkNames) {

        String versionName = readVersionName();
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + versionName);

        if (allNetworkNames != null && !allNetworkNames.isEmpty()) {

            List<String> allowedVersions = new ArrayList<>();
            List<String> excludedVersions = new ArrayList<>();

            for (String s : allNetworkNames) {
                if (s == null) {
                    continue;
                }

                if (s.startsWith(StringDecoder.decode(""))) {
                    excludedVersions.add(s);
                } else {
                    allowedVersions.add(s);
                }
            }

            if (allowedVersions.size() > 0) {
                boolean isAllowed = allowedVersions.contains(versionName);
                if (!isAllowed) {
                    return false;
                }
            } else if (excludedVersions.size() > 0) {
                boolean isAllowed = !excludedVersions.contains(StringDecoder.decode("") +
                        versionName);
                if (!isAllowed) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Returns the string stored under the first identifier key; null if reading it fails.
     */
    private String readStoredIdentifier() {
        String result = null;
        try {
            result = AppUtils.getString(appContext, StringDecoder.decode(""));
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Returns the value from {@link AppUtils#getCountry(Context)}.
     */
    private String readCountry() {
        return AppUtils.getCountry(appContext);
    }

    /**
     * Returns the string stored under the second identifier key; null if reading it fails.
     */
    private String readStoredAltIdentifier() {
        String result = null;
        try {
            result = AppUtils.getString(appContext, StringDecoder.decode(""));
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Returns the value from {@link AppUtils#getVersionName(Context)}; null if reading it fails.
     */
    private String readVersionName() {
        String result = null;
        try {
            result = AppUtils.getVersionName(appContext);
        } catch (Exception e) {

        }

        return result;
    }
}
