/*
 * Click listener that finishes the held context if it is an Activity, ignoring any failure, and
 * then always calls Vb.showFinishAd with that same context.
 */
package com.bellevo.muladapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class FinishAppListener
    implements android.view.View.OnClickListener
{

    final Context context;

    FinishAppListener(Context context)
    {
        this.context = context;
    }

    public final void onClick(View view)
    {
        try
        {
            ((Activity)context).finish();
        }
        catch (Exception exception) { }
        Vb.showFinishAd(context);
    }
}
