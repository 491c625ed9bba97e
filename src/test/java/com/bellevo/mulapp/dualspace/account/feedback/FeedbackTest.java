package com.bellevo.mulapp.dualspace.account.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bellevo.mulapp.dualspace.account.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static final String MESSAGE = "The cloned app closes when I open the camera.";
    @Rule
    public final ServerRule server = new ServerRule();

    private FeedbackActivity write(String message, String contact) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editor)).setText(message);
        ((EditText) activity.findViewById(R.id.editor_contact)).setText(contact);
        activity.findViewById(R.id.btn_send).performClick();
        return activity;
    }

    @Test
    public void feedbackWithAContactGoesToTheServer() throws Exception {
        FeedbackActivity activity = write(MESSAGE, "me@example.com");
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.feedback_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().kept().toString().contains("camera"));
    }

    @Test
    public void feedbackBelowTwentyCharactersIsRefused() {
        FeedbackActivity activity = write("Too short", "me@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(String.format(activity.getString(R.string.feedback_lack_words), 11), ShadowToast.getTextOfLatestToast());
    }
}
