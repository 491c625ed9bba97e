package com.bellevo.muladapter;

import android.app.Activity;

final class MainBannerTask
    implements Runnable
{

    final Activity activity;

    MainBannerTask(Activity activity1)
    {
        activity = activity1;
    }

    public final void run()
    {
        Vb.showMainTopBanner(activity);
    }
}
