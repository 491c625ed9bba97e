/*
 * Shows a short exit screen with the app's icon, then closes itself about one second after it
 * comes to the front. On create it asks the Preloader to load its default item and shows the next
 * one if it is ready, then inflates the exit layout. onResume and onPause share one Handler and
 * one FinishTask: resume schedules the delayed finish and pause cancels it, so the screen closes
 * only while it stays visible.
 */
package com.bellevo.muladapter.act;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import app.preload.Preloader;

import com.bellevo.muladapter.R;
import com.bellevo.muladapter.StringDecoder;

public class MSExitActivity extends Activity {

    private Handler handler = new Handler();
    private Runnable finishRunnable = new FinishTask(this);

    private int getResourceId(String name) {
        return this.getResources().getIdentifier(name, StringDecoder.decode(""), this.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preloader.getInstance(this).loadDefault(StringDecoder.decode(""), null);
        // Only an item that is already ready is shown; nothing waits for loading to complete.
        if (Preloader.getInstance(this).hasReadyItem()) {
            Preloader.getInstance(this).showNext();
        }
        setContentView(R.layout.rpa_exiting);
        try {
            ImageView iconView = (ImageView) findViewById(R.id.app_icon);
            ApplicationInfo appInfo = getApplicationInfo();
            // An icon id of 0 means the app info declares no icon, so a drawable found by name at
            // runtime is used instead.
            if (appInfo == null || appInfo.icon == 0) {
                if (iconView != null) {
                    iconView.setImageResource(getResourceId(StringDecoder.decode("")));
                }
            } else {
                if (iconView != null) {
                    iconView.setImageResource(appInfo.icon);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        handler.removeCallbacks(finishRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        handler.removeCallbacks(finishRunnable);
        // Removing before posting keeps at most one finish pending, so each resume restarts the
        // full 1000 ms wait instead of adding a second finish.
        handler.postDelayed(finishRunnable, 1000);
    }
}
