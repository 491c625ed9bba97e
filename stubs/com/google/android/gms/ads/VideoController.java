// Stand-in for Google Mobile Ads: the video of a native ad; the blank ad has none.
package com.google.android.gms.ads;

public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks videoCallbacks) {
        callbacks = videoCallbacks;
    }

    /** Whether the ad has video content. */
    public boolean l() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        /** The video ended. */
        public void d() {
        }
    }
}
