// Stand-in for the MoPub SDK: the screen that plays a VAST video (plain views).
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.media2.player.B;

public class VastVideoViewController {

    final Listener l;
    /** The video's last frame, once it has been drawn. */
    ImageView i;
    private final FrameLayout layout;
    private final B mediaPlayer;
    private final VastVideoConfig config;
    private final ImageView blurredLastFrame;
    private final Widget progressBar;
    private final Widget countdown;
    private final int showCloseButtonDelay;
    private boolean calibrationDone;
    private boolean videoStarted;

    public VastVideoViewController(Context context, VastVideoConfig config, B mediaPlayer, int showCloseButtonDelay, Listener listener) {
        this.config = config;
        this.mediaPlayer = mediaPlayer;
        this.showCloseButtonDelay = showCloseButtonDelay;
        l = listener;
        layout = new FrameLayout(context);
        blurredLastFrame = new ImageView(context);
        progressBar = new Widget(context);
        countdown = new Widget(context);
    }

    /** Marks the video as started. */
    void i() {
        videoStarted = true;
    }

    View getLayout() {
        return layout;
    }

    B getMediaPlayer() {
        return mediaPlayer;
    }

    VastVideoConfig getVastVideoConfig() {
        return config;
    }

    ImageView getBlurredLastVideoFrameImageView() {
        return blurredLastFrame;
    }

    /**
     * No frame is decoded or blurred here and the view only gets the file path as its tag, whereas
     * MoPub draws the video's blurred last frame into it.
     */
    void prepareBlurredLastVideoFrame(ImageView view, String diskMediaFileUrl) {
        view.setTag(diskMediaFileUrl);
        i = view;
    }

    Widget getProgressBarWidget() {
        return progressBar;
    }

    Widget getRadialCountdownWidget() {
        return countdown;
    }

    int getShowCloseButtonDelay() {
        return showCloseButtonDelay;
    }

    void setCalibrationDone(boolean done) {
        calibrationDone = done;
    }

    public interface Listener {
        void onVideoPrepared(View layout, int duration);
    }

    /** A progress indicator that learns the video's length before it shows. */
    static class Widget extends ProgressBar {
        Widget(Context context) {
            super(context);
            setVisibility(View.INVISIBLE);
        }

        void calibrateAndMakeVisible(int duration, int closeDelay) {
            setMax(duration);
            setSecondaryProgress(closeDelay);
            setVisibility(View.VISIBLE);
        }

        void calibrateAndMakeVisible(int closeDelay) {
            calibrateAndMakeVisible(closeDelay, closeDelay);
        }
    }
}
