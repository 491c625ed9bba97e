/*
 * Tests the charging screen MSCmActivity, which the test reads as a SecActivity. Each test first
 * sends a sticky battery broadcast with a level, a scale of 100 and a plug state, and only then
 * builds the activity. The checks are the level digits, which stage labels are enabled, and
 * whether the time line starts with the charging or the standby label. The controller is kept so
 * that @After can pause the screen.
 */
package com.dock.uasic.migre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.bellevo.muladapter.act.MSCmActivity;
import com.earch.sunny.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {

    private ActivityController<MSCmActivity> screen;

    /** Leaves the screen, as the user does, so its timer stops with this test. */
    @After
    public void leaveTheScreen() {
        screen.pause();
    }

    private SecActivity chargeAt(int level, boolean plugged) {
        // Sticky, so a receiver the activity registers during creation gets this intent at once;
        // level 50 with scale 100 means 50 percent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0));
        // Built after the broadcast for that reason; building it first would show no battery
        // state.
        screen = Robolectric.buildActivity(MSCmActivity.class).setup();
        return screen.get();
    }

    private String text(SecActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chargingShowsTheLevelAndTheRunningStage() {
        SecActivity activity = chargeAt(50, true);
        assertEquals("50", text(activity, R.id.ad_cm_battery_level));
        // While plugged in, the speed stage is expected to be enabled and the continuous stage
        // disabled.
        assertTrue(activity.findViewById(R.id.ad_cm_text_speed).isEnabled());
        assertFalse(activity.findViewById(R.id.ad_cm_text_continuous).isEnabled());
        assertTrue(text(activity, R.id.ad_cm_battery_time_info).startsWith(activity.getString(R.string.had_cm_label_charging)));
    }

    @Test
    public void unpluggedShowsStandbyTime() {
        SecActivity activity = chargeAt(90, false);
        // Unplugged, the speed stage should be disabled, and the time line should start with the
        // standby label rather than the charging one.
        assertFalse(activity.findViewById(R.id.ad_cm_text_speed).isEnabled());
        assertTrue(text(activity, R.id.ad_cm_battery_time_info).startsWith(activity.getString(R.string.had_cm_label_standby)));
    }
}
