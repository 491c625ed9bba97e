/*
 * Runnable that finishes setting up the VAST video view once the player is ready. It reports the
 * layout and (int) a.e() to b.l.onVideoPrepared, calls b.i() and sets the media player value 1.0F.
 * It prepares the blurred last frame only when needed, calibrates the progress bar and radial
 * countdown, and marks calibration done last.
 */
package com.mopub.mobileads;

import java.util.concurrent.Executor;

final class sa
    implements Runnable
{

    final androidx.media2.player.B a;
    final VastVideoViewController b;
    final Executor c;

    public final void run()
    {
        b.l.onVideoPrepared(b.getLayout(), (int)a.e());
        b.i();
        b.getMediaPlayer().b(1.0F);
        // The blurred last frame is prepared only when b.i is null and the config has a disk media
        // file URL.
        if (b.i == null)
        {
            String s = b.getVastVideoConfig().getDiskMediaFileUrl();
            if (s != null)
            {
                b.prepareBlurredLastVideoFrame(b.getBlurredLastVideoFrameImageView(), s);
            }
        }
        // The progress bar uses both (int) a.e() and the close-button delay. The countdown uses
        // only the delay.
        b.getProgressBarWidget().calibrateAndMakeVisible((int)a.e(), b.getShowCloseButtonDelay());
        b.getRadialCountdownWidget().calibrateAndMakeVisible(b.getShowCloseButtonDelay());
        // Set last, after both widgets have been calibrated.
        b.setCalibrationDone(true);
    }

    sa(androidx.media2.player.B player, VastVideoViewController vastvideoviewcontroller, Executor executor1)
    {
        a = player;
        b = vastvideoviewcontroller;
        c = executor1;
    }
}
