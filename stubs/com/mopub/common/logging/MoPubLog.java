// Stand-in for the MoPub SDK: its log, written to android.util.Log.
package com.mopub.common.logging;

import android.util.Log;

import java.util.Arrays;

public class MoPubLog {

    public enum SdkLogEvent {
        CUSTOM
    }

    public static void log(SdkLogEvent event, Object... args) {
        Log.i("MoPub", event + " " + Arrays.toString(args));
    }
}
