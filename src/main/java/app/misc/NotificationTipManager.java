package app.misc;

import android.content.Context;
import android.os.Handler;

/**
 * Notification access tip manager
 */
public class NotificationTipManager {
    Context appContext;
    private static NotificationTipManager instance;

    private NotificationTipManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    private static void initInstance(Context context) {
        synchronized(NotificationTipManager.class) {
            if (instance == null) {
                instance = new NotificationTipManager(context);
            }

        }
    }

    /**
     * Gets single instance of this class
     * @param context app context
     * @return this
     */
    public static NotificationTipManager getInstance(Context context) {
        synchronized(NotificationTipManager.class) {
            if (instance == null) {
                initInstance(context);
            }
        }
        return instance;
    }

    /**
     * Shows notification access tip
     * @param code tip id
     */
    public void showTip(int code) {
        Handler handler = new Handler();
        handler.postDelayed(new NotificationAccessLauncher(this, code), 500L);
    }
}
