/*
 * Produces a device id once and then serves it from the default preferences file.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.bellevo.mulapp.dualspace.account.util.pref.PrefUtils;
import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.HashUtil;

import java.util.UUID;

public class DeviceIds {

    private static final String KEY_MID = "device_mid";

    /**
     * The device id sent to the servers: the MD5 of ANDROID_ID, or of a random id kept in the
     * preferences when there is none. Never null.
     */
    public static String getMid() {
        // Once stored, the value is reused, so even the random fallback stays the same across
        // calls until the preferences are cleared.
        String mid = PrefUtils.getString(KEY_MID, "");
        if (TextUtils.isEmpty(mid)) {
            String androidId = Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            mid = HashUtil.md5(TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId);
            PrefUtils.putString(KEY_MID, mid);
        }
        return mid;
    }
}
