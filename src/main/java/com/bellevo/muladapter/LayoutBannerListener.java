/*
 * Ad callback that, when an ad unit completes, asks the Preloader for the stored context to show
 * that unit in the given RelativeLayout. Unlike SplashBannerListener, it does no finishing check.
 */
package com.bellevo.muladapter;

import android.content.Context;
import android.widget.RelativeLayout;

import app.preload.Preloader;
import app.callback.EmptyReportListener;

final class LayoutBannerListener extends EmptyReportListener
{
    final Context context;
    final RelativeLayout layout;

    LayoutBannerListener(Context context, RelativeLayout layout)
    {
        this.context = context;
        this.layout = layout;
    }

    public void onComplete(String adUnitId, String adType, String source)
    {
        Preloader.getInstance(context).showView(adUnitId, layout);
    }
}
