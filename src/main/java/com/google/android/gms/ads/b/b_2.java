/*
 * Wraps a Gi built from a context and an ad unit id, and forwards every load, query and show call
 * to it.
 */
package com.google.android.gms.ads.b;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.internal.q;
import com.google.android.gms.internal.ads.Gi;

public final class b_2 {

    private final Gi a;

    /**
     * Both arguments go through q.a with their messages before the Gi is built.
     */
    public b_2(Context context, String adUnitId) {
        q.a(context, "context cannot be null");
        q.a((Object) adUnitId, "adUnitID cannot be null");
        a = new Gi(context, adUnitId);
    }

    /**
     * Either request type is turned into Gi's form by its own a() and handed over along with the
     * listener.
     */
    public final void a(com.google.android.gms.ads.d request, d listener) {
        a.a(request.a(), listener);
    }

    public final void a(com.google.android.gms.ads.doubleclick.d request, d listener) {
        a.a(request.a(), listener);
    }

    public final boolean a() {
        return a.a();
    }

    public final void a(Activity activity, c_2 listener) {
        a.a(activity, listener);
    }

}
