// Stand-in for the MoPub SDK: the video downloader.
package com.mopub.mobileads;

public class VideoDownloader {

    /** Told whether the download succeeded. */
    public interface a_2 {
        void onComplete(boolean success);
    }
}
