/*
 * Shows a short toast with the application context, posting it to the UI thread so callers on any
 * thread can use it.
 */
package com.bellevo.mulapp.dualspace.account.util;

import android.widget.Toast;

import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.ThreadUtil;

public class ToastUtil {

    public static void show(final String text) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
