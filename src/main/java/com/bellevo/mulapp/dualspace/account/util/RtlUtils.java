/*
 * Reports whether the default locale lays text out right to left and mirrors horizontal values to
 * match.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class RtlUtils {

    public static boolean isRtl(){
        // Layout direction from the locale needs API 17, so older releases always report left to
        // right.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static int toDirectional(int value) {
        // In a right-to-left locale an offset of 16 becomes -16; otherwise it is returned
        // unchanged.
        return isRtl() ? -value : value;
    }

}
