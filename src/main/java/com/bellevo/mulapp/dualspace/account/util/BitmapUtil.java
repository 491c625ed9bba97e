/*
 * Converts, scales, shrinks and saves Bitmaps.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static Bitmap copyBitmap(Bitmap bitmap) {
        // A bitmap with no reported config is copied as ARGB_8888; the copy is mutable.
        return bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), true);
    }

    /**
     * The drawable's bitmap, or the drawable drawn at its own size (1x1 when it has none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are changed to the drawn size as a side effect.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean saveBitmap(Bitmap bitmap, String dir, String name, Bitmap.CompressFormat format) {
        // Writes to dir/name, replacing any file already there; the stream is closed on both
        // paths.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // Quality 90 applies to lossy formats such as JPEG and WEBP; PNG ignores it.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both sides multiplied by ratio; null when the result would be empty.
     */
    public static Bitmap scale(Bitmap bitmap, float ratio) {
        // Sides are rounded, so a 3-pixel side at 0.5 becomes 2, while a 1-pixel side at 0.4
        // becomes 0, which returns null.
        int width = Math.round(bitmap.getWidth() * ratio);
        int height = Math.round(bitmap.getHeight() * ratio);
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Halves the bitmap until it holds less than 1 MiB.
     */
    public static Bitmap compress(Bitmap bitmap) {
        Bitmap result = bitmap;
        // A side greater than 1 halves to at least 1, so scale never returns null inside this
        // loop. For example, an ARGB_8888 bitmap of 2000x1000 (8,000,000 bytes) becomes 1000x500
        // (2,000,000 bytes), then 500x250 (500,000 bytes), where the loop stops. The input is
        // returned unchanged when it is already small enough.
        while (result.getByteCount() >= 1024 * 1024 && result.getWidth() > 1 && result.getHeight() > 1) {
            result = scale(result, 0.5f);
        }
        return result;
    }
}
