/*
 * Subclasses WebView so that every constructor first passes its context through
 * createFixedContext. That method swaps in a fresh configuration context only on API 21 and 22,
 * and hands back the given context on all other versions.
 */
package com.bellevo.mulapp.dualspace.account.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(createFixedContext(context));
    }

    // workaround for Lollipop

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(createFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(createFixedContext(context), attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(createFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr,
            boolean privateBrowsing) {
        super(createFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    public static Context createFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION
                .SDK_INT < Build.VERSION_CODES.M) {
            // createConfigurationContext with a new, empty Configuration builds a separate
            // context; API 21 takes this branch, while API 23 gets the original context back.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
