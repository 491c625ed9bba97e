/*
 * Static entry points that forward to Vb inside try blocks that catch both Exception and Error, so
 * a failure inside Vb never reaches the caller. init and attach only log the failure under the tag
 * va. The other methods show a short toast naming the key as unimplemented, and the two boolean
 * methods return false on failure. attach installs MultiDex for the given context instead of
 * calling Vb.
 */
package com.bellevo.mulapp.dualspace.account;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.multidex.MultiDex;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bellevo.muladapter.Vb;

public class Va {

    private static final String TAG = "va";

    public static void init(Context context) {
        try {
            Vb.init(context);
        } catch (Exception e) {
            Log.v(TAG, "error : " + e);
        } catch (Error e) {
            Log.v(TAG, "error : " + e);
        }
    }

    public static void attach(Context context) {
        try {
            // MultiDex.install must run before classes in secondary dex files are loaded; a
            // failure here is only logged, so later class loads can still fail.
            MultiDex.install(context);
        } catch (Exception e) {
            Log.v(TAG, "error : " + e);
        } catch (Error e) {
            Log.v(TAG, "error : " + e);
        }
    }

    public static void call(Context context, String key) {
        try {
            Vb.call(context, key);
        } catch (Exception | Error e) {
            // The toast needs a thread with a Looper; Toast.makeText throws on other threads, and
            // that exception is outside this catch.
            Toast.makeText(context, key + " unimplement", Toast.LENGTH_SHORT).show();
        }
    }

    public static void drawScanLine(Context context, String key, View view, Canvas canvas, Rect scanRect, Paint paint) {
        try {
            Vb.drawScanLine(view, canvas, scanRect, paint);
        } catch (Exception | Error e) {
            Toast.makeText(context, key + " unimplement", Toast.LENGTH_SHORT).show();
        }
    }

    public static void report(Context context, String key) {
        try {
            Vb.report(context, key);
        } catch (Exception | Error e) {
            Toast.makeText(context, key + " unimplement", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startVirtualApp(Context context, String packageName) {
        try {
            Vb.startVirtualApp(context, packageName);
        } catch (Exception | Error e) {
            Toast.makeText(context, packageName + " unimplement", Toast.LENGTH_SHORT).show();
        }
    }

    public static void showAdView(ViewGroup adWrapper, String key) {
        // A null wrapper skips the call entirely, with no toast, because the toast takes its
        // context from the wrapper.
        if (adWrapper != null) {
            try {
                Vb.showAdView(adWrapper, key);
            } catch (Exception | Error e) {
                Toast.makeText(adWrapper.getContext(), key + " unimplement", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean doCallWithResult(Context context, String key) {
        // Starts false, so a failure inside Vb reads as not intercepted and callers fall back to
        // their default handling.
        boolean intercept = false;
        try {
            intercept = Vb.doCallWithResult(context, key);
        } catch (Exception | Error e) {
            Toast.makeText(context, key + " unimplement", Toast.LENGTH_SHORT).show();
        }
        return intercept;
    }

    public static boolean isAdLoaded(Context context, String placementId) {
        // Stays false on failure, so any error in Vb reads as not loaded.
        boolean loaded = false;
        try {
            loaded = Vb.isAdLoaded(context, placementId);
        } catch (Exception | Error e) {
            Toast.makeText(context, placementId + " unimplement", Toast.LENGTH_SHORT).show();
        }
        return loaded;
    }
}
