/*
 * Mutable holder for the fields of a mediated native ad: text values, a Double, a list of b_2
 * items plus a single b_2, flags, an extras Bundle, views and one arbitrary object. Setters and
 * getters come in pairs under short names and do no validation. The extras Bundle starts empty and
 * e returns it directly, so callers add extras into it.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ads.jh;

import java.util.List;
import java.util.Map;

@jh
public class y {

    private Double g;

    private List<com.google.android.gms.ads.formats.a_2.b_2> b;

    private com.google.android.gms.ads.j j;

    private String i;

    private String e;

    private boolean p;

    /**
     * Created along with the object and never reassigned, so e never returns null.
     */
    private Bundle o = new Bundle();

    private com.google.android.gms.ads.formats.a_2.b_2 d;

    private String c;

    private String a;

    private boolean k;

    private String f;

    private View m;

    private View l;

    private Object n;

    private boolean q;

    private String h;

    public final void a(List<com.google.android.gms.ads.formats.a_2.b_2> list) {
        b = list;
    }

    /**
     * Setter and getter names do not line up: b(String) sets the value that c() returns, c(String)
     * the one d() returns, and d(String) the one f() returns.
     */
    public final void b(String c) {
        this.c = c;
    }

    public final void c(String e) {
        this.e = e;
    }

    public final void d(String value) {
        a = value;
    }

    /**
     * e(String) is read back through k(), and f(String) through m().
     */
    public final void e(String i) {
        this.i = i;
    }

    public final void f(String h) {
        this.h = h;
    }

    /**
     * Returns the single b_2 set by a(b_2), which is kept apart from the list returned by h.
     */
    public final com.google.android.gms.ads.formats.a_2.b_2 g() {
        return this.d;
    }

    public final List<com.google.android.gms.ads.formats.a_2.b_2> h() {
        return this.b;
    }

    public final boolean i() {
        return q;
    }

    public final boolean j() {
        return p;
    }

    public final String k() {
        return this.i;
    }

    public final Double l() {
        return this.g;
    }

    public final String m() {
        return this.h;
    }

    public final com.google.android.gms.ads.j n() {
        return this.j;
    }

    public boolean o() {
        return this.k;
    }

    public final View q() {
        return this.m;
    }

    public final Object r() {
        return this.n;
    }

    /**
     * a is overloaded for many reference types, so a bare null argument does not compile as
     * ambiguous; a cast is needed to choose the setter.
     */
    public final void a(Double g) {
        this.g = g;
    }

    public final void a(com.google.android.gms.ads.j value) {
        j = value;
    }

    public final void a(Object n) {
        this.n = n;
    }

    /**
     * a(boolean) sets q, which i() reads; b(boolean) sets p, which j() reads.
     */
    public final void a(boolean q) {
        this.q = q;
    }

    public View a() {
        return this.l;
    }

    public void a(View view) {
    }

    public void a(View view, Map<String, View> map, Map<String, View> map1) {
        throw null;
    }

    public void b(View view) {
    }

    public void p() {
     }

    public final void b(boolean p) {
        this.p = p;
    }

    public final String c() {
        return this.c;
    }

    public final String d() {
        return this.e;
    }

    /**
     * Returns the live Bundle, so anything the caller adds shows up in later calls.
     */
    public final Bundle e() {
        return o;
    }

    public final String f() {
        return this.a;
    }

    /**
     * a(String) stores f, which b() reads back.
     */
    public final void a(String f) {
        this.f = f;
    }

    public final String b() {
        return this.f;
    }

    public final void a(com.google.android.gms.ads.formats.a_2.b_2 d) {
        this.d = d;
    }


}
