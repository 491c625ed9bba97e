// Stand-in for the AppLovin SDK: its ad service hands a blank ad of the asked zone to the listener.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {

    private static AppLovinSdk instance;
    private final AdService adService = new AdService();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AdService getAdService() {
        return adService;
    }

    public static class AdService {
        public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always hands over a blank ad and never calls failedToReceiveAd; the AppLovin
                    // SDK fetches ads and can fail.
                    listener.adReceived(new AppLovinAd(zoneId));
                }
            });
        }
    }
}
