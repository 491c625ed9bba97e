package com.bellevo.muladapter;

import android.content.Context;
import android.widget.RelativeLayout;

import app.preload.Preloader;
import app.callback.EmptyReportListener;

final class LayoutBannerListener extends EmptyReportListener
{
    final Context context;
    final RelativeLayout layout;

    LayoutBannerListener(Context context1, RelativeLayout relativelayout)
    {
        super();
        context = context1;
        layout = relativelayout;
    }

    public void onComplete(String s, String s1, String s2)
    {
        Preloader.getInstance(context).showView(s, layout);
    }
}
