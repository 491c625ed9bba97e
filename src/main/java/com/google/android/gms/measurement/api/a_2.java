/*
 * Thin wrapper that forwards each call to the Rf delegate given at construction; the static
 * factory a builds one through Rf.a(...).h(). Several wrapper methods map onto delegate methods
 * with different names. The two single-Bundle variants pass a fixed boolean to the same delegate
 * method.
 */
package com.google.android.gms.measurement.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.Rf;

import java.util.List;
import java.util.Map;

public class a_2 {

    private final Rf a;

    public a_2(Rf delegate) {
        a = delegate;
    }

    public static a_2 a(Context context, String s, String s1, String s2, Bundle bundle) {
        return Rf.a(context, s, s1, s2, bundle).h();
    }

    public void b(String s, String s1, Bundle bundle) {
        a.b(s, s1, bundle);
    }

    /**
     * Goes to the one-argument Rf.a(Bundle), not to the two-argument form used by b(Bundle) and
     * a(Bundle).
     */
    public void c(Bundle bundle) {
        a.a(bundle);
    }

    public String d() {
        return a.d();
    }

    public String e() {
        return a.e();
    }

    public String f() {
        return a.f();
    }

    public void b(String s) {
        a.b(s);
    }

    /**
     * Answered by Rf.i() rather than by a method of the same name.
     */
    public String c() {
        return a.i();
    }

    public void a(String s, String s1, Object o) {
        a.a(s, s1, o);
    }

    /**
     * Passes true and returns the delegate's Bundle; a(Bundle) below passes false and discards the
     * result.
     */
    public Bundle b(Bundle bundle) {
        return a.a(bundle, true);
    }

    public int c(String s) {
        return a.c(s);
    }

    public Map<String, Object> a(String s, String s1, boolean z) {
        return a.a(s, s1, z);
    }

    public String b() {
        return a.b();
    }

    public void a(String s, String s1, Bundle bundle) {
        a.a(s, s1, bundle);
    }

    public List<Bundle> a(String s, String s1) {
        return a.a(s, s1);
    }

    public long a() {
        return a.a();
    }

    public void a(String s) {
        a.a(s);
    }

    public void a(Bundle bundle) {
        a.a(bundle, false);
    }

    public void a(Activity activity, String s, String s1) {
        a.a(activity, s, s1);
    }

}
