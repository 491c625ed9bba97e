package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ads.jh;

import java.util.Map;

@Deprecated
@jh
public class r {

    protected View d;

    protected boolean a;

    protected boolean b;

    protected Bundle c = new Bundle();

    private com.google.android.gms.ads.j f;

    private boolean g;

    private View e;

    public final void a(boolean b) {
        this.b = b;
    }

    public final void b(boolean a) {
        this.a = a;
    }

    public final boolean c() {
        return b;
    }

    public final boolean d() {
        return a;
    }

    public final com.google.android.gms.ads.j e() {
        return f;
    }

    public boolean f() {
        return g;
    }

    public final View h() {
        return this.e;
    }

    public View a() {
        return this.d;
    }

    public final Bundle b() {
        return this.c;
    }

    public final void a(com.google.android.gms.ads.j f) {
        this.f = f;
    }

    public void a(View view) {
    }

    public void a(View view, Map<String, View> map, Map<String, View> map1) {
    }

    @Deprecated
    public void b(View view) {
    }

    public void c(View view) {
    }

    public void g() {
    }


}
