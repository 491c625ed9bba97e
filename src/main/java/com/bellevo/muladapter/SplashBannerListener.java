/*
 * Ad callback for SplashActivity that shows the completed banner in the splash banner layout and
 * restarts the splash's launch delay.
 */
package com.bellevo.muladapter;

import android.widget.RelativeLayout;

import app.preload.Preloader;
import app.callback.EmptyReportListener;

class SplashBannerListener extends EmptyReportListener
{

    final SplashActivity activity;

    SplashBannerListener(SplashActivity activity)
    {
        this.activity = activity;
    }

    public void onComplete(String adUnitId, String adType, String source)
    {
        // A splash that is already finishing gets no banner and no new timer.
        if (activity.isFinishing())
        {
            return;
        }
        RelativeLayout layout = (RelativeLayout)activity.findViewById(R.id.rpa_banner_layout);
        // Without the layout, nothing is shown and the existing launch timer stays. For example, a
        // banner completing at 2000 ms moves the launch from 2500 ms to 4500 ms.
        if (layout != null)
        {
            Preloader.getInstance(activity.getBaseContext()).showView(adUnitId, layout);
            // Give the shown banner its own full delay before leaving the splash screen
            activity.handler.removeMessages(1000);
            activity.handler.sendEmptyMessageDelayed(1000, 2500L);
        }
    }
}
