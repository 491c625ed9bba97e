/*
 * Runnable that calls Vb.showMainTopBanner and then Vb.doSettings for the same activity, always in
 * that order.
 */
package com.bellevo.muladapter;

import android.app.Activity;

final class MainBannerSettingsTask
    implements Runnable
{

    final Activity activity;

    MainBannerSettingsTask(Activity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        Vb.showMainTopBanner(activity);
        Vb.doSettings(activity);
    }
}
