/*
 * Rating-dialog callbacks for the Settings screen. Cancel does nothing, feedback calls
 * settings.shareApp, and rate calls Vb.enterMarket with the activity's base context.
 */
package com.bellevo.muladapter;

import app.rating.RateAppDialog;

class SettingsRateListener
    implements RateAppDialog.RateDialogListener
{

    final Settings settings;

    SettingsRateListener(Settings settings)
    {
        this.settings = settings;
    }

    public void onCancel()
    {
    }

    public void onFeedback()
    {
        settings.shareApp();
    }

    public void onRate()
    {
        Vb.enterMarket(settings.getBaseContext());
    }
}
