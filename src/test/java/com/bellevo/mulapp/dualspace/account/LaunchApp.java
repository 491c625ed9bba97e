/*
 * ServerRule is started and stopped by hand in the class hooks, so the server runs for the whole
 * class. The single test resolves the target activity's intent and starts it through Robolectric's
 * full lifecycle. It then prints the activity's label and view tree, and in NATIVE graphics mode
 * also writes a PNG of the window.
 */
package com.bellevo.mulapp.dualspace.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.ServerRule;

/**
 * Starts the app as Android does: the Application of the manifest, then its launcher activity
 * (or -Dlaunch.activity=.Other), and prints the view tree. The app's servers are the replacement
 * server of stubs/, which runs and is set before the Application starts. Not part of the normal
 * test run:
 * mvn -q test -Dtest=LaunchApp [-Drobolectric.graphicsMode=NATIVE] [-Dlaunch.activity=.Other]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    private static final ServerRule SERVER = new ServerRule();

    @BeforeClass
    public static void startServer() throws Throwable {
        SERVER.before();
    }

    @AfterClass
    public static void stopServer() {
        SERVER.after();
    }

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();
        Intent intent;
        String wanted = System.getProperty("launch.activity", "");
        // Without launch.activity, the manifest's launcher intent is used. A leading dot is
        // expanded against the package, so .Other in package p becomes p.Other.
        if (wanted.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(pkg);
        } else {
            intent = new Intent().setClassName(pkg, wanted.startsWith(".") ? pkg + wanted : wanted);
        }
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            // The class is checked before Robolectric starts it, so a class absent from the build
            // ends the test with a message rather than a failure.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("Cannot start " + name + ": the class is missing from the build");
            return;
        }
        // Used below only to load the activity's label for the printout.
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), PackageManager.GET_META_DATA);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs work the activity posted during setup, so the printed tree reflects it.
        ShadowLooper.idleMainLooper();
        System.out.println("Launched " + cls.getSimpleName() + " in " + app.getClass().getName()
                + ", label \"" + info.loadLabel(app.getPackageManager()) + "\"");
        View decor = activity.getWindow().getDecorView();
        print(decor, 0);
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
            // Math.max(1, …) keeps the bitmap at least 1×1, because a decor with zero size would
            // make createBitmap throw.
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            File dir = new File("target/screenshots");
            dir.mkdirs();
            // One PNG per activity name under target/screenshots, relative to the working
            // directory. A new run overwrites it, because FileOutputStream truncates the file.
            File out = new File(dir, cls.getSimpleName() + ".png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // The quality value of 100 has no effect on PNG, which is lossless.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out);
        }
    }

    /**
     * Prints one line per view, indented two spaces per level, and recurses depth-first into the
     * children of each ViewGroup.
     */
    private static void print(View view, int depth) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a RuntimeException for ids that are not in the
                // resources, so the raw number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        // Example line at depth 1: two spaces, then TextView #title 720x96 "Hi".
        line.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        // VISIBLE adds nothing, so any other value is either GONE or INVISIBLE.
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1);
        }
    }
}
