/*
 * Tests the rating dialog of FiveStarActivity under Robolectric. The helper builds the activity,
 * clicks one star and then submit in the latest dialog, and returns the next intent the
 * application started. A five-star rating is expected to open a view intent for the app's store
 * page and to record the submission so that the rating is not offered again. A lower rating is
 * expected to open FeedbackActivity and leave that flag unset.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ad.mediation.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class FiveStarActivityTest {

    private Intent rate(int star) {
        FiveStarActivity activity = Robolectric.buildActivity(FiveStarActivity.class).setup().get();
        // The dialog must already be showing once setup() returns, because getLatestDialog only
        // looks at what has been shown so far; star is the view id of one star inside that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(star).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        assertTrue(activity.isFinishing());
        // This takes the next intent off the shadow application's queue of started activities; if
        // nothing was started it is null and the caller's assertions throw.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void fiveStarsGoToTheStoreAndAreNotAskedAgain() {
        Intent store = rate(R.id.iv_star_5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the package id in the URI is checked, so any scheme or host that carries it passes.
        assertTrue(store.getData().toString().contains("id=com.bellevo.mulapp.dualspace.account"));
        assertTrue(AppSettings.isFiveStartSubmit());
        assertFalse(FiveStarActivity.shouldShowRating());
    }

    @Test
    public void fewerStarsGoToFeedback() {
        Intent feedback = rate(R.id.iv_star_3);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertFalse(AppSettings.isFiveStartSubmit());
    }
}
