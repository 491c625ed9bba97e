/*
 * Listener for the rating dialog. Each of its three callbacks first logs an analytics event.
 * Cancel finishes the activity and then calls Vb.showFinishAd. Feedback and rate first set a
 * boolean preference to true, then call Vb.gotoFeedback or Vb.enterMarket with the same context.
 */
package com.bellevo.muladapter;

import android.app.Activity;
import android.content.Context;

import app.rating.RateAppDialog;
import com.bellevo.muladapter.analytics.AnalyticsManager;

final class FeedbackDialogListener
    implements RateAppDialog.RateDialogListener
{

    final Context context;

    FeedbackDialogListener(Context context)
    {
        this.context = context;
    }

    public final void onCancel()
    {
        AnalyticsManager.getInstance(context).logEvent(StringDecoder.decode(""));
        // If the context is not an Activity, the cast fails and the failure is ignored, so
        // showFinishAd still runs.
        try
        {
            ((Activity)context).finish();
        }
        catch (Exception exception) { }
        Vb.showFinishAd(context);
    }

    public final void onFeedback()
    {
        AnalyticsManager.getInstance(context).logEvent(StringDecoder.decode(""));
        AppUtils.putBooleanPref(context, StringDecoder.decode(""), true);
        Vb.gotoFeedback(context);
    }

    public final void onRate()
    {
        AnalyticsManager.getInstance(context).logEvent(StringDecoder.decode(""));
        AppUtils.putBooleanPref(context, StringDecoder.decode(""), true);
        Vb.enterMarket(context);
    }
}
