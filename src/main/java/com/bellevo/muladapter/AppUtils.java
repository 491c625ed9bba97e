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
    private static char hexDigits[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
        'A', 'B', 'C', 'D', 'E', 'F'
    };
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
    
    public static boolean getBooleanPref(Context context, String s)
    {
        return getBooleanPrefWithDefault(context, s, false);
    }
    public static boolean getBooleanPrefWithDefault(Context context, String s, boolean flag)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(s, flag);
    }
    public static long getLongPref(Context context, String s, long l)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(s, l);
    }
    public static String getVersionName(Context context)
    {
        PackageManager packagemanager = context.getPackageManager();
        try
        {
            return packagemanager.getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception exception)
        {
            return null;
        }
    }

    // True when this package appears in the component list of a secure setting
    public static boolean isAccessibilityServiceEnabled(Context context)
    {
        if (android.os.Build.VERSION.SDK_INT < 18)
        {
            return true;
        }
        String s = android.provider.Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
        if (!TextUtils.isEmpty(s))
        {
            String as[] = s.split(StringDecoder.decode(""));
            if (as != null && as.length > 0)
            {
                for (int i = 0; i < as.length; i++)
                {
                    android.content.ComponentName componentname = ComponentName.unflattenFromString(as[i]);
                    if (componentname != null && TextUtils.equals(context.getPackageName(), componentname.getPackageName()))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String s)
    {
        boolean flag = TextUtils.isEmpty(s);
        boolean flag1 = false;
        if (flag)
        {
            return flag1;
        }
        try
        {
            if (context.getPackageManager().getPackageInfo(s, 4096) != null)
            {
                flag1 = true;
            }
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception)
        {
            return false;
        }
        return flag1;
    }

    public static void putBooleanPref(Context context, String s, boolean flag)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(s, flag).commit();
    }
    public static void putLongPref(Context context, String s, long l)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(s, l).commit();
    }
    
    private static String getMetaDataString(Context context, String s, String s1)
    {
        Bundle bundle = getActivityMetaData(context);
        if (bundle != null && bundle.containsKey(s))
        {
            s1 = bundle.getString(s);
        }
        return s1;
    }
    // Activity class to launch, read from the calling activity's meta-data
    public static String getMainActivityName(Context context){
        return getMetaDataString(context,StringDecoder.decode(""),null);
    }
    public static Bundle getActivityMetaData(Context context)
    {
        Bundle bundle;
        try
        {
            Activity activity = (Activity)context;
            String s = activity.getPackageName();
            String s1 = activity.getClass().getName();
            ComponentName componentname = new ComponentName(s, s1);
            bundle = context.getPackageManager().getActivityInfo(componentname, 128).metaData;
        }
        catch (Exception exception)
		{
            bundle = null;
        }
        return bundle;
    }

    public static String getString2(Context context, String s)
    {
        return getStringOr(context, s, null);
    }
    public static String getStringOr(Context context, String s, String s1)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(s, s1);
    }
    public static void putString2(Context context, String s, String s1)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(s, s1).commit();
    }

    // Two-letter country of the SIM, else of the locale, in lower case
    public static String getCountry2(Context context)
    {
        TelephonyManager telephonymanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String s = telephonymanager == null ? null : telephonymanager.getSimCountryIso();
        if (TextUtils.isEmpty(s))
        {
            s = Locale.getDefault().getCountry();
        }
        return s.toLowerCase(Locale.US);
    }
    public static float dpToPx(Context context, float f)
    {
        return f * context.getResources().getDisplayMetrics().density;
    }
    public static boolean isKeyguardLocked(Context context)
    {
        KeyguardManager keyguardmanager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardmanager != null && keyguardmanager.isKeyguardLocked();
    }
    public static String md5Hex(String s)
    {
        try
        {
            byte abyte0[] = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            char ac[] = new char[abyte0.length * 2];
            for (int i = 0; i < abyte0.length; i++)
            {
                ac[i * 2] = hexDigits[(abyte0[i] >> 4) & 0xf];
                ac[i * 2 + 1] = hexDigits[abyte0[i] & 0xf];
            }
            return new String(ac);
        }
        catch (Exception exception)
        {
            return null;
        }
    }
    // Text of an asset file, or null when it cannot be read
    public static String readAsset(Context context, String s)
    {
        try
        {
            return FileUtil.readAsString(context.getAssets().open(s));
        }
        catch (Exception exception)
        {
            return null;
        }
    }
    // An intent of the action when some activity handles it, else null
    public static Intent resolveIntent(Context context, String s)
    {
        Intent intent = new Intent(s);
        if (context.getPackageManager().resolveActivity(intent, 0) == null)
        {
            return null;
        }
        return intent;
    }
}
