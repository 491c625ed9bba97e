/*
 * Runs the charging screen. onCreate either finishes at once, when the screen preference is off,
 * or builds a BatteryAdView for the slot from ChargeSettings. The view's timer runs only while the
 * activity is resumed and is torn down in onDestroy. As the AdCallback, it gives the slot a fixed
 * ConfigSet and logs when the scene ad is shown.
 */
package com.dock.uasic.migre;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bellevo.muladapter.AppUtils;
import com.earch.sunny.picfg.AdCallback;

import ad.cm.view.BatteryAdView;
import app.ads.BatteryInfo;
import app.cache.ChargeSettings;
import app.log.Logger;
import app.preload.ConfigSet;
import app.preload.Constants;

/**
 * The host of the ad scene screens: it shows the charging screen with the scene's ad, unless the
 * user switched the screen off.
 */
public class SecActivity extends Activity implements AdCallback {

    /** The preference that the charging screen's "disable" button clears. */
    public static final String PREF_SCREEN_ENABLED = "charge_screen_enabled";

    /**
     * Stays null when onCreate finished early, which is why every lifecycle method checks it.
     */
    private BatteryAdView batteryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default true means a preference that was never written still shows the screen. The
        // return skips building the view after finish.
        if (!AppUtils.getBooleanPrefWithDefault(this, PREF_SCREEN_ENABLED, true)) {
            finish();
            return;
        }
        // BatteryInfo is initialised before the view that shows it is created.
        BatteryInfo.init(this);
        batteryView = new BatteryAdView(this);
        batteryView.initView(ChargeSettings.getInstance(this).getSlotId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (batteryView != null) {
            // The timer is started here and stopped in onPause, so it runs only while the screen
            // is in front.
            batteryView.startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (batteryView != null) {
            batteryView.stopTimer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (batteryView != null) {
            batteryView.onDestroy();
        }
    }

    @Override
    public ConfigSet getAdParams(String slotId) {
        // Returns the same config for every slotId: entry index 1004 and entry value 1, both under
        // Constants.ENTRY_KEY.
        return new ConfigSet.Builder().putEntryIndex(Constants.ENTRY_KEY, 1004).putEntryValue(Constants.ENTRY_KEY, 1).build();
    }

    @Override
    public void onSceneImp(String slotId, View view) {
        // Only logs; showing the ad changes no state here.
        Logger.debug("SecActivity", "scene ad shown in " + slotId);
    }
}
