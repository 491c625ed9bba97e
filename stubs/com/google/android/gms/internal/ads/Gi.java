// Stand-in for Google Mobile Ads: the rewarded ad internals; a load reports a blank ad loaded, a show reports opened, then closed.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.b.c_2;
import com.google.android.gms.ads.b.d;

public class Gi {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public Gi(Context context, String adUnitId) {
    }

    public void a(AdRequest request, final d listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.a();
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    public void a(Activity activity, final c_2 listener) {
        if (!loaded) {
            listener.a(0);
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a();
                listener.b();
            }
        });
    }
}
