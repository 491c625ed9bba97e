/*
 * Click listener that opens the Settings activity from the held activity. A failure to start it is
 * logged through Logger.error with the exception appended, instead of crashing the click.
 */
package com.bellevo.muladapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bellevo.muladapter.log.Logger;

final class SettingsOpenListener
    implements View.OnClickListener
{

    final Activity activity;

    SettingsOpenListener(Activity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
    	try
    	{
	    	Intent intent = new Intent(activity, Settings.class);
	    	activity.startActivity(intent);
    	}
    	catch(Exception e)
    	{
    		Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
    	}
    }
}
