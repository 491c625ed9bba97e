/*
 * Reads the charging screen's ad slot name and settings-button switch from the remote string
 * config on every call, so each call sees the latest fetched value.
 */
package app.cache;

import android.content.Context;
import android.text.TextUtils;

import app.remoteconfig.ConfigStore;

/**
 * The charging screen's remote settings: its ad slot and whether its settings button shows.
 */
public class ChargeSettings {

    static final String KEY_SLOT = "charge_slot";
    static final String KEY_SETTINGS = "charge_settings";
    static final String DEFAULT_SLOT = "charge";
    private static ChargeSettings instance;

    private final Context context;

    private ChargeSettings(Context context) {
        this.context = context;
    }

    /**
     * Keeps one instance per application context and builds a new one when a different application
     * context is passed.
     */
    public static synchronized ChargeSettings getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ChargeSettings(context.getApplicationContext());
        }
        return instance;
    }

    public String getSlotId() {
        String slot = ConfigStore.getInstance(context).resolveKey(KEY_SLOT);
        // A null or empty value falls back to "charge".
        return TextUtils.isEmpty(slot) ? DEFAULT_SLOT : slot;
    }

    /** Whether the settings ("more") button shows; it does unless the config says "false". */
    public boolean hasSettings() {
        // The match is exact and case-sensitive: "False" or "0" still shows the button.
        return !"false".equals(ConfigStore.getInstance(context).resolveKey(KEY_SETTINGS));
    }
}
