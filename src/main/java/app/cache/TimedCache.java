package app.cache;

import android.content.Context;
import android.text.TextUtils;

import app.remoteconfig.ConfigStore;

/**
 * The charging screen's remote settings: its ad slot and whether its settings button shows.
 */
public class TimedCache {

    static final String KEY_SLOT = "charge_slot";
    static final String KEY_SETTINGS = "charge_settings";
    static final String DEFAULT_SLOT = "charge";
    private static TimedCache instance;

    private final Context context;

    private TimedCache(Context context) {
        this.context = context;
    }

    public static synchronized TimedCache getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TimedCache(context.getApplicationContext());
        }
        return instance;
    }

    public String getSlotId() {
        String slot = ConfigStore.getInstance(context).resolveKey(KEY_SLOT);
        return TextUtils.isEmpty(slot) ? DEFAULT_SLOT : slot;
    }

    /** Whether the settings ("more") button shows; it does unless the config says "false". */
    public boolean hasSettings() {
        return !"false".equals(ConfigStore.getInstance(context).resolveKey(KEY_SETTINGS));
    }
}
