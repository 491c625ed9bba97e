/*
 * Splash screen that shows the app icon, requests a splash ad and schedules message 1000 for 2500
 * ms later. Handling that message starts the activity named in this activity's meta-data and
 * finishes the splash without a transition. SplashBannerListener restarts the 2500 ms delay when a
 * banner is shown. onDestroy drops any pending message, and the back key is ignored.
 */
package com.bellevo.muladapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import app.preload.ConfigSet;
import app.preload.Constants;
import app.preload.Preloader;

public class SplashActivity extends Activity implements Handler.Callback
{
    Handler handler;

    public SplashActivity()
    {
        // The handler is built in the constructor, bound to the main looper, and uses this
        // activity as its callback, so handleMessage runs on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    private int getResourceIdByName(String name)
    {
        return getResources().getIdentifier(name, StringDecoder.decode(""), getPackageName());
    }

	private void launchMainActivity()
    {
        String activityName = AppUtils.getMainActivityName(this);
        // A null or empty name shows a toast instead of starting anything, but the splash still
        // finishes.
        if (!TextUtils.isEmpty(activityName))
        {
            ComponentName componentname = new ComponentName(this, activityName);
            Intent intent = new Intent();
            intent.setComponent(componentname);
            startActivity(intent);
        } else
        {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        finish();
        // Zero for both animations suppresses the exit transition. It is called right after
        // finish.
        overridePendingTransition(0, 0);
    }

    private void loadSplashAd()
    {
        ConfigSet.Builder builder = new ConfigSet.Builder();
        builder.putEntryIndex(Constants.ENTRY_KEY, 1004);
        builder.putEntryValue(Constants.ENTRY_KEY, 3);
        ConfigSet configset = builder.build();
        Preloader.getInstance(this).loadWithConfigAndListener(StringDecoder.decode(""), configset, new SplashBannerListener(this));
    }

    private void setAppIcon()
    {
        try
        {
            ImageView iconView = (ImageView)findViewById(R.id.app_icon);
            ApplicationInfo applicationinfo = getApplicationInfo();
            // An icon id of 0 means the application declares no icon, so a resource looked up by
            // name is used instead.
            if (applicationinfo == null || applicationinfo.icon == 0)
            {
                if (iconView != null)
                {
                    iconView.setImageResource(getResourceIdByName(StringDecoder.decode("")));
                    return;
                }
            } else
            if (iconView != null)
            {
                iconView.setImageResource(applicationinfo.icon);
                return;
            }
        }
        catch (Exception exception) { }
    }

    public boolean handleMessage(Message message)
    {
        // Only message 1000 is consumed. Returning false leaves other messages to the handler's
        // default handling.
        if (message != null && message.what == 1000)
        {
            launchMainActivity();
            return true;
        } else
        {
            return false;
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rpa_splash_layout);
        setAppIcon();
        startSplashAd();
        // The guard keeps a single pending launch message.
        if (!handler.hasMessages(1000))
        {
            handler.sendEmptyMessageDelayed(1000, 2500L);
        }
    }
    
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing the pending message stops a launch from running after the activity is
        // destroyed.
        handler.removeMessages(1000);
    }
    
    /**
     * Empty on purpose: the back key cannot leave the splash screen.
     */
    public void onBackPressed(){
}
    
    protected void onNewIntent(Intent intent)
    {
        // A new intent while a launch is pending keeps the existing timer. Otherwise a fresh 2500
        // ms delay starts.
        if (!handler.hasMessages(1000))
        {
            handler.sendEmptyMessageDelayed(1000, 2500L);
        }
    }

    private void startSplashAd()
    {
        loadSplashAd();
    }
}
