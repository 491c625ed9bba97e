/*
 * Starts a one-shot vibration through the system Vibrator. Each pattern alternates off and on
 * times in milliseconds, starting with a delay, and -1 means no repeat: the short form waits 100
 * ms then buzzes for 400 ms, and the long form repeats that pair twice.
 */
package com.bellevo.mulapp.framework.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {

    public static void vibrateShort(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{100, 400}, -1);
    }

    public static void vibrateLong(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{100, 400, 100, 400}, -1);
    }

}
