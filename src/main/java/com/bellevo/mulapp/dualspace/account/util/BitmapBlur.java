package com.bellevo.mulapp.dualspace.account.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import ad.mediation.Logger;

/**
 * Provide bitmap blur feature.
 */

public class BitmapBlur {

    //we scale down the input bitmap before blur it.
    private static final float SCALE_FACTOR = 0.5f;

    /**
     * Blur the input bitmap.
     * @param context The input {@link Context}
     * @param bitmap The input {@link Bitmap}
     * @param blurSize Blur size.
     * @return The blurred bitmap. If failed, this is null.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurSize) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // ScriptIntrinsicBlur needs API 17
            return null;
        }

        try {
            //scale the input bitmap.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * SCALE_FACTOR),
                    Math.round(bitmap.getHeight() * SCALE_FACTOR), false);

            //alloc memory for output bitmap
            Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), scaledBitmap.getConfig());

            //init renderScript
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            //alloc memory for rs
            Allocation tmpIn = Allocation.createFromBitmap(rs, scaledBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

            // set blur size.
            blurScript.setRadius(blurSize);
            blurScript.setInput(tmpIn);
            blurScript.forEach(tmpOut);

            // Copy script result into bitmap
            tmpOut.copyTo(outputBitmap);
            tmpIn.destroy();
            tmpOut.destroy();
            blurScript.destroy();
            rs.destroy();
            return outputBitmap;
        } catch (Throwable e) {
            Logger.logError(e);
        }
        return null;
    }
}
