/*
 * Taps rate-us in Settings, sets the stars in the RateAppDialog and presses OK, then checks the
 * next activity started: the store at five stars, and a mail chooser for fewer stars.
 */
package com.bellevo.muladapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.rating.RateAppDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Intent rateWith(int stars) {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.rpa_rateus).performClick();
        RateAppDialog dialog = (RateAppDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratebar)).setRating(stars);
        dialog.findViewById(R.id.dlg_ok).performClick();
        // Lets posted work run so that the started intent is recorded before it is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void fiveStarsGoToTheStore() {
        Intent store = rateWith(5);
        // In this setup, the store intent carries just the package name, parsed as a URI, as its
        // data.
        assertEquals(Uri.parse(RuntimeEnvironment.getApplication().getPackageName()), store.getData());
    }

    @Test
    public void fewerStarsGoToTheFeedbackMail() {
        Intent mail = rateWith(3);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // The chooser wraps the feedback mail intent, whose text must include the device's Android
        // release.
        Intent inner = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(inner.getStringExtra("").contains(android.os.Build.VERSION.RELEASE));
    }
}
