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

        String ownPublisherId = readStoredIdentifier();
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + ownPublisherId);

        // Allowed if no list is given or the list contains the stored identifier.
        boolean allowed = networkNames == null || networkNames.contains(ownPublisherId);

        return allowed;

    }

    /**
     * Returns whether the value from {@link #readSourceName()} passes the include/exclude list.
     */
    public boolean isAllowedByPrimaryId(List<String> networkNames) {

        String ownAgeGroup = readSourceName();
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + ownAgeGroup);

        if (networkNames != null && !networkNames.isEmpty()) {

            List<String> networkNames2 = new ArrayList<>();

            List<String> allExcludeNetworkNames = new ArrayList<>();

            // Split the non-null entries into exclude and include lists.
            for (String s2 : networkNames) {
                if (s2 == null) {
                    continue;
                }

                if (s2.startsWith(StringDecoder.decode(""))) {
                    allExcludeNetworkNames.add(s2);
                } else {
                    networkNames2.add(s2);
                }
            }

            // If the include list is not empty, the value must be in it.
            if (networkNames2.size() > 0) {
                boolean isAllowed = networkNames2.contains(ownAgeGroup);
                if (!isAllowed) {
                    return false;
                }
            }
            // Otherwise the value must not be excluded.
            else if (allExcludeNetworkNames.size() > 0) {
                boolean isAllowed = !allExcludeNetworkNames.contains(StringDecoder.decode("") +
                        ownAgeGroup);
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
        String ownGender = readStoredAltIdentifier();
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + ownGender);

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
                boolean isAllowed = allAllowedNetworkNames.contains(ownGender);
                if (!isAllowed) {
                    return false;
                }
            }
            // Otherwise the value must not be excluded.
            else if (allExcludeNetworkNames.size() > 0) {
                boolean isAllowed = !allExcludeNetworkNames.contains(StringDecoder.decode("") + ownGender);
                if (!isAllowed) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns whether the value from {@link #readStoredRegion()} passes the include/exclude list.
     */
    public boolean isAllowedByRegion(List<String> allNetworkNames) {

        String deviceRegion = readStoredRegion();
        Logger.verboseIfDebug(StringDecoder.decode(""), StringDecoder.decode("") + deviceRegion);

        if (allNetworkNames != null && !allNetworkNames.isEmpty()) {

            List<String> allAllowedRegions = new ArrayList<>();
            List<String> allExcludeRegions = new ArrayList<>();

            for (String s : allNetworkNames) {
                if (s == null) {
                    continue;
                }

                if (s.startsWith(StringDecoder.decode(""))) {
                    allExcludeRegions.add(s);
                } else {
                    allAllowedRegions.add(s);
                }
            }

            if (allAllowedRegions.size() > 0) {
                boolean isAllowed = allAllowedRegions.contains(deviceRegion);
                if (!isAllowed) {
                    return false;
                }
            } else if (allExcludeRegions.size() > 0) {
                boolean isAllowed = !allExcludeRegions.contains(StringDecoder.decode("") +
                        deviceRegion);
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
    private String readSourceName() {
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
     * Returns the value from {@link AppUtils#getAppVersionName(Context)}; null if reading it fails.
     */
    private String readStoredRegion() {
        String result = null;
        try {
            result = AppUtils.getVersionName(appContext);
        } catch (Exception e) {

        }

        return result;
    }
}
