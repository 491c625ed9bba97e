package com.bellevo.muladapter;

import android.widget.RelativeLayout;

import app.preload.Preloader;
import app.callback.EmptyReportListener;

class SplashBannerListener extends EmptyReportListener
{

    final SplashActivity activity;

    SplashBannerListener(SplashActivity splashactivity)
    {
        super();
        activity = splashactivity;
    }

    public void onComplete(String s, String s1, String s2)
    {
        if (activity.isFinishing())
        {
            return;
        }
        RelativeLayout relativelayout = (RelativeLayout)activity.findViewById(R.id.rpa_banner_layout);
        if (relativelayout != null)
        {
            Preloader.getInstance(activity.getBaseContext()).showView(s, relativelayout);
            // Give the shown banner its own full delay before leaving the splash screen
            activity.handler.removeMessages(1000);
            activity.handler.sendEmptyMessageDelayed(1000, 2500L);
        }
    }
}
