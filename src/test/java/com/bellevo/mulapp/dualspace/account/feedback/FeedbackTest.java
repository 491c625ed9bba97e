package com.bellevo.mulapp.dualspace.account.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bellevo.mulapp.dualspace.account.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import ad.mediation.HttpEngine;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static final String MESSAGE = "The cloned app closes when I open the camera.";
    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer(0, new File("stubs/server/data.json"), new File("stubs/server/files"));
        server.start();
        System.setProperty(HttpEngine.SERVER_SETTING, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpEngine.SERVER_SETTING);
        server.stop();
    }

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
        assertTrue(server.kept().toString().contains("camera"));
    }

    @Test
    public void feedbackBelowTwentyCharactersIsRefused() {
        FeedbackActivity activity = write("Too short", "me@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(String.format(activity.getString(R.string.feedback_lack_words), 11), ShadowToast.getTextOfLatestToast());
    }
}
