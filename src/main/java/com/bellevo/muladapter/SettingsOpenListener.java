package com.bellevo.muladapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bellevo.muladapter.log.Logger;

final class SettingsOpenListener
    implements android.view.View.OnClickListener
{

    final Activity activity;

    SettingsOpenListener(Activity activity1)
    {
        activity = activity1;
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
    		Logger.error(StringDecoder.decode(""), new StringBuilder(StringDecoder.decode("")).append(e).toString());
    	}
    }
}
