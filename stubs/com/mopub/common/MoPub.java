// Stand-in for the MoPub SDK: its start; initialising reports finished and lets loads through.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

    private static boolean initialized;

    /**
     * The context and configuration are ignored here, whereas MoPub initialises itself from them.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }
}
