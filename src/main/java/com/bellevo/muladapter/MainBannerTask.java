/*
 * Runnable that only calls Vb.showMainTopBanner for the activity, without the Vb.doSettings step
 * that MainBannerSettingsTask adds.
 */
package com.bellevo.muladapter;

import android.app.Activity;

final class MainBannerTask
    implements Runnable
{

    final Activity activity;

    MainBannerTask(Activity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        Vb.showMainTopBanner(activity);
    }
}
