package com.bellevo.muladapter;

import android.app.Activity;

final class MainBannerSettingsTask
    implements Runnable
{

    final Activity activity;

    MainBannerSettingsTask(Activity activity1)
    {
        activity = activity1;
    }

    public final void run()
    {
        Vb.showMainTopBanner(activity);
        Vb.doSettings(activity);
    }
}
