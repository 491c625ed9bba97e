/*
 * Password-recovery tests that run against the local replacement server from ServerRule. In the
 * first, the owner enters an email and confirms; the test waits for the code field, reads the
 * request the server kept, checks that the mailed code equals the one stored in AppSettings, and
 * types it. The screen should then finish and open AppLockCreateActivity. In the second, the
 * screen is destroyed right after confirming, and the pending reply must not break anything.
 */
package com.bellevo.mulapp.dualspace.account.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ad.mediation.AppSettings;
import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class RetrievePwdTest {

    /**
     * JUnit needs a public rule field; it starts a new server before each test and stops it
     * afterwards.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void mailedCodeLetsTheOwnerSetANewPassword() throws Exception {
        RetrievePwdActivity activity = Robolectric.buildActivity(RetrievePwdActivity.class).setup().visible().get();
        ((EditText) activity.findViewById(R.id.edit_email)).setText("owner@example.com");
        activity.findViewById(R.id.btn_confirm).performClick();
        // The code field is expected to exist only once the reply has been handled. await gives up
        // without failing after 100 rounds, so a request that never arrived shows up as a
        // JSONException on the next line.
        ServerRule.await(() -> activity.findViewById(R.id.edit_code) != null);
        // The server keeps incoming requests under their name as a JSON array; index 0 is the
        // first sendPasswdEmail call.
        JSONObject mail = server.server().kept().getJSONArray("sendPasswdEmail").getJSONObject(0);
        assertEquals("owner@example.com", mail.getString("email"));
        assertEquals(AppSettings.getRetrieveEmailCode(), mail.getString("passwd"));

        ((EditText) activity.findViewById(R.id.edit_code)).setText(mail.getString("passwd"));
        // Only the code is typed and no button is clicked; idling for one second lets the screen
        // react to the text on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLockCreateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheScreenWhileTheMailIsSentEndsQuietly() throws Exception {
        ActivityController<RetrievePwdActivity> screen = Robolectric.buildActivity(RetrievePwdActivity.class).setup().visible();
        ((EditText) screen.get().findViewById(R.id.edit_email)).setText("owner@example.com");
        screen.get().findViewById(R.id.btn_confirm).performClick();
        // The screen is torn down before the main looper is idled again, so any reply handling
        // posted there runs after destroy.
        screen.pause().stop().destroy();
        // This first waits until the request has reached the server, so that a reply really is on
        // its way.
        ServerRule.await(() -> server.server().kept().has("sendPasswdEmail"));
        // Ten rounds of a 50 ms real sleep plus 100 ms of looper time give the reply time to reach
        // the main looper; the test passes only if none of that handling throws.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(screen.get().isDestroyed());
    }
}
