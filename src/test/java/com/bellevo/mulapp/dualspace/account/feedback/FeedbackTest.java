/*
 * Checks where feedback sent from FeedbackActivity goes. Without a contact, it goes to a mail
 * app's compose screen when one handles message/rfc822, to a MailChooserDialog in the tested case
 * with two such apps, and otherwise to the server. With a contact it goes to the server, and a
 * message under twenty characters is refused. Each send builds a new activity through write, and
 * sends to the server are awaited until the activity finishes.
 */
package com.bellevo.mulapp.dualspace.account.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.bellevo.mulapp.dualspace.account.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * 45 characters, above the twenty-character minimum.
     */
    private static final String MESSAGE = "The cloned app closes when I open the camera.";
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Builds a fresh activity, fills in the message and contact and taps send, leaving the caller
     * to inspect the result.
     */
    private FeedbackActivity write(String message, String contact) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editor)).setText(message);
        ((EditText) activity.findViewById(R.id.editor_contact)).setText(contact);
        activity.findViewById(R.id.btn_send).performClick();
        return activity;
    }

    private static void awaitFinish(FeedbackActivity activity) throws InterruptedException {
        // Sending to the server is asynchronous, so the wait ends once the activity finishes after
        // the reply.
        ServerRule.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    /**
     * Registers a package whose Compose activity answers ACTION_SEND for message/rfc822, the type
     * the mail intents carry.
     */
    private static void installMailApp(String pkg) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        packages.installPackage(info);
        ComponentName compose = new ComponentName(pkg, pkg + ".Compose");
        packages.addActivityIfNotPresent(compose);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("message/rfc822");
        packages.addIntentFilterForActivity(compose, send);
    }

    @Test
    public void feedbackWithoutAContactGoesByTheMailAppOrItsChooserOrElseTheServer() throws Exception {
        // With no mail app installed, the feedback goes to the server, which is expected to have
        // kept the message text.
        awaitFinish(write(MESSAGE, ""));
        assertTrue(server.server().kept().toString().contains("camera"));

        installMailApp("com.example.mail");
        write(MESSAGE, "");
        // With one mail app, its Compose activity is started directly and the body begins with the
        // message.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.mail.Compose", mail.getComponent().getClassName());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(MESSAGE));

        // With a second mail app, com.google.android.gm, a chooser dialog is expected instead.
        installMailApp("com.google.android.gm");
        write(MESSAGE, "");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MailChooserDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackWithAContactGoesToTheServer() throws Exception {
        FeedbackActivity activity = write(MESSAGE, "me@example.com");
        awaitFinish(activity);
        assertEquals(activity.getString(R.string.feedback_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().kept().toString().contains("camera"));
    }

    @Test
    public void feedbackBelowTwentyCharactersIsRefused() {
        FeedbackActivity activity = write("Too short", "me@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // 9 characters are sent, so 20 - 9 = 11 more are asked for in the toast.
        assertEquals(String.format(activity.getString(R.string.feedback_lack_words), 11), ShadowToast.getTextOfLatestToast());
    }
}
