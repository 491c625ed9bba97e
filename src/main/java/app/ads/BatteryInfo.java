/*
 * Static battery readings for a charging screen, taken from the sticky battery broadcast through
 * the application context that init stores. Before init, every reading is 0 or false.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery state that the charging screen shows.
 */
public class BatteryInfo {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Read from the sticky ACTION_BATTERY_CHANGED broadcast.
     */
    public static class State {

        /** Seconds that charging one percent takes. */
        static final int SECONDS_PER_PERCENT_CHARGING = 90;
        /** Minutes of standby that one percent lasts. */
        static final int STANDBY_MINUTES_PER_PERCENT = 10;

        private static Intent battery() {
            // Registering a null receiver only returns the last sticky broadcast; nothing stays
            // registered.
            return appContext == null ? null
                    : appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        /** The battery level in percent; 0 when unknown. */
        public static int getPercent() {
            Intent intent = battery();
            if (intent == null) {
                return 0;
            }
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Example: level 45 on scale 50 gives 90. Integer division drops fractions, and a
            // non-positive scale gives 0.
            return scale > 0 ? level * 100 / scale : 0;
        }

        /** Whether the battery is charging. */
        public static boolean isCharging() {
            Intent intent = battery();
            // Any non-zero plugged source counts as charging.
            return intent != null && intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        }

        /** Seconds until full. */
        public static int remainingTime() {
            // Example: at 90 percent, (100 - 90) * 90 = 900 seconds.
            return (100 - getPercent()) * SECONDS_PER_PERCENT_CHARGING;
        }

        /** Minutes of standby left. */
        public static int estimateMinutes() {
            // Example: at 90 percent, 90 * 10 = 900 minutes.
            return getPercent() * STANDBY_MINUTES_PER_PERCENT;
        }
    }
}
