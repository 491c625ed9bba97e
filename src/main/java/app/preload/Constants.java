/*
 * Holds the key strings that ConfigSet builders and readers share, so both sides spell them alike.
 */
package app.preload;

/**
 * Keys of a ConfigSet: the ad channel's template (primary), its style (secondary) and the entry
 * count.
 */
public class Constants {
    public static final String KEY_PRIMARY = "primary";
    public static final String KEY_SECONDARY = "secondary";
    public static final String ENTRY_KEY = "entry";
}
