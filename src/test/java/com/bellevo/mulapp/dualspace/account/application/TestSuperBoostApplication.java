/*
 * Test application that sets the package's signatures before the real application attaches, and
 * keeps uncaught exceptions from ending the test run.
 */
package com.bellevo.mulapp.dualspace.account.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

/**
 * The app as Robolectric runs it: an installed APK is signed, so its package gets a signature
 * before the app starts.
 */
public class TestSuperBoostApplication extends SuperBoostApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // This is set on Robolectric's stored package info before the super call, so anything that
        // reads the signatures while attaching already sees one.
        shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName()).signatures =
                new Signature[]{new Signature("30820001")};
        super.attachBaseContext(base);
    }

    /**
     * CrashHandler ends the process on an uncaught exception, which here would end the whole test
     * JVM from a stray background thread of an earlier test; the trace is printed instead.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Installed after super.onCreate so that it replaces any default handler set there.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
    }
}
