// Stand-in for the AppLovin SDK: a loaded ad (blank) of a zone.
package com.applovin.sdk;

/**
 * A class here; the SDK declares an interface.
 */
public class AppLovinAd {

    private final String zoneId;

    public AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
