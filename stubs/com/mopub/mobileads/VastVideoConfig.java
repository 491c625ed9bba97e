// Stand-in for the MoPub SDK: a VAST video's settings.
package com.mopub.mobileads;

public class VastVideoConfig {

    private String diskMediaFileUrl;

    public String getDiskMediaFileUrl() {
        return diskMediaFileUrl;
    }

    public void setDiskMediaFileUrl(String url) {
        diskMediaFileUrl = url;
    }
}
