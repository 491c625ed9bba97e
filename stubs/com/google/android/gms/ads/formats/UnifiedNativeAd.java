// Stand-in for Google Mobile Ads: a blank native ad, with no text, images or video.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract in the SDK; here every asset getter returns null or empty.
 */
public class UnifiedNativeAd {

    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }

    public List<NativeAd.Image> getImages() {
        return new ArrayList<>();
    }

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
