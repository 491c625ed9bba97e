/*
 * Static helpers used across the package. They read and write the default shared preferences, look
 * up package, activity and meta-data information through PackageManager, and check a secure
 * setting, the SIM or locale country, and the keyguard. They also convert dp to pixels, hash text
 * to upper-case MD5 hex, read asset text and resolve intents. Most lookups catch their exceptions
 * and return null or false instead of throwing, so callers must handle those results.
 */
package com.bellevo.muladapter;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bellevo.mulapp.framework.utils.FileUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppUtils
{
    /**
     * Lookup table that maps a nibble value from 0 to 15 to its upper-case hex character, used by
     * md5Hex.
     */
    private static char[] hexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
        'A', 'B', 'C', 'D', 'E', 'F'
    };
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
    
    public static boolean getBooleanPref(Context context, String key)
    {
        return getBooleanPrefWithDefault(context, key, false);
    }
    /**
     * Returns defValue when the key is absent. Passing a key that holds a non-boolean value makes
     * SharedPreferences throw a ClassCastException.
     */
    public static boolean getBooleanPrefWithDefault(Context context, String key, boolean defValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }
    public static long getLongPref(Context context, String key, long defValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }
    public static String getVersionName(Context context)
    {
        PackageManager packagemanager = context.getPackageManager();
        try
        {
            // Flags 0 is enough, because only versionName is read from the PackageInfo.
            return packagemanager.getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception exception)
        {
            // Any lookup failure gives null. Callers that concatenate the result will then see the
            // text "null".
            return null;
        }
    }

    // True when this package appears in the component list of a secure setting
    public static boolean isAccessibilityServiceEnabled(Context context)
    {
        // Below API 18 the setting is not read, and the method reports true.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            return true;
        }
        String services = android.provider.Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
        if (!TextUtils.isEmpty(services))
        {
            // Each piece after the split is expected to be a flattened ComponentName in
            // package/class form.
            String[] names = services.split(StringDecoder.decode(""));
            if (names != null && names.length > 0)
            {
                for (int i = 0; i < names.length; i++)
                {
                    // unflattenFromString returns null for a piece without a slash. Such pieces
                    // are skipped rather than failing the whole check.
                    ComponentName componentname = ComponentName.unflattenFromString(names[i]);
                    if (componentname != null && TextUtils.equals(context.getPackageName(), componentname.getPackageName()))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName)
    {
        boolean installed = false;
        // A null or empty name is rejected before PackageManager is asked.
        if (TextUtils.isEmpty(packageName))
        {
            return false;
        }
        try
        {
            if (context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS) != null)
            {
                installed = true;
            }
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception)
        {
            // An unknown package throws NameNotFoundException, and that is reported as not
            // installed.
            return false;
        }
        return installed;
    }

    public static void putBooleanPref(Context context, String key, boolean value)
    {
        // commit writes synchronously and returns a success flag, which is discarded here. The
        // same holds for the other put methods.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
    public static void putLongPref(Context context, String key, long value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }
    
    /**
     * Returns defValue when there is no meta-data bundle or the key is absent. If the key holds a
     * non-string value, Bundle.getString returns null instead.
     */
    private static String getMetaDataString(Context context, String key, String defValue)
    {
        Bundle bundle = getActivityMetaData(context);
        if (bundle != null && bundle.containsKey(key))
        {
            defValue = bundle.getString(key);
        }
        return defValue;
    }
    // Activity class to launch, read from the calling activity's meta-data
    public static String getMainActivityName(Context context){
        return getMetaDataString(context,StringDecoder.decode(""),null);
    }
    /**
     * The context must be an Activity that is declared in the manifest under its runtime class
     * name. A non-Activity context fails the cast, and that exception is caught, giving null.
     */
    public static Bundle getActivityMetaData(Context context)
    {
        Bundle bundle;
        try
        {
            Activity activity = (Activity)context;
            ComponentName componentname = new ComponentName(activity.getPackageName(), activity.getClass().getName());
            bundle = context.getPackageManager().getActivityInfo(componentname, PackageManager.GET_META_DATA).metaData;
        }
        catch (Exception exception)
		{
            bundle = null;
        }
        return bundle;
    }

    public static String getString(Context context, String key)
    {
        return getStringOr(context, key, null);
    }
    public static String getStringOr(Context context, String key, String defValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }
    public static void putString(Context context, String key, String value)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    // Two-letter country of the SIM, else of the locale, in lower case
    public static String getCountry(Context context)
    {
        TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager or an empty SIM country falls through to the default locale's
        // country.
        String country = telephonymanager == null ? null : telephonymanager.getSimCountryIso();
        if (TextUtils.isEmpty(country))
        {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the lower-casing independent of the device language, so "US" always
        // becomes "us".
        return country.toLowerCase(Locale.US);
    }
    public static float dpToPx(Context context, float dp)
    {
        // For example, at density 2.0, 16 dp becomes 32.0 px. The result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }
    public static boolean isKeyguardLocked(Context context)
    {
        KeyguardManager keyguardmanager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        // Reports false when no KeyguardManager is available.
        return keyguardmanager != null && keyguardmanager.isKeyguardLocked();
    }
    public static String md5Hex(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Each digest byte becomes two characters, so the 16-byte MD5 digest gives 32 hex
            // characters.
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++)
            {
                // The byte is sign-extended before the shift, and the mask keeps only the high
                // nibble. For example, byte 0xA7 (-89) gives index 0xA ('A'), then the low nibble
                // gives '7', producing "A7".
                hex[i * 2] = hexDigits[(digest[i] >> 4) & 0xf];
                hex[i * 2 + 1] = hexDigits[digest[i] & 0xf];
            }
            return new String(hex);
        }
        catch (Exception exception)
        {
            // Any failure gives null, including the NullPointerException that a null text causes.
            return null;
        }
    }
    // Text of an asset file, or null when it cannot be read
    public static String readAsset(Context context, String fileName)
    {
        try
        {
            return FileUtil.readAsString(context.getAssets().open(fileName));
        }
        catch (Exception exception)
        {
            return null;
        }
    }
    // An intent of the action when some activity handles it, else null
    public static Intent resolveIntent(Context context, String action)
    {
        Intent intent = new Intent(action);
        // Flags 0 means any matching activity is accepted. When nothing resolves, null is
        // returned, so callers need not catch ActivityNotFoundException.
        if (context.getPackageManager().resolveActivity(intent, 0) == null)
        {
            return null;
        }
        return intent;
    }
}
