// Stand-in for Google Mobile Ads: video options of a native ad.
package com.google.android.gms.ads;

public class VideoOptions {

    public final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted;

        /** Whether the video starts muted. */
        public Builder a(boolean muted) {
            startMuted = muted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
