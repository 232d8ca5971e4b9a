/*
 * Drives the feedback screen from the settings screen and checks that a submitted report reaches
 * the stub server. The test fills both fields and taps submit once the button is enabled. It then
 * waits for the screen to finish and searches the requests the stub server recorded for the one
 * carrying the typed content, checking the contact, platform and version sent with it.
 */
package com.telretix.browser.setting;

import android.widget.EditText;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class FeedBackActivityTest {

    /**
     * Returns the query of the first recorded request whose type is feedback and whose content is
     * the typed text, or null when none matches; on null the test fails at its first get.
     */
    private static Map<String, String> feedbackReceived() {
        for (StubServer.Received request : StubServer.received()) {
            if ("feedback".equals(request.query.get("type")) && "pages load slowly & often".equals(request.query.get("content"))) {
                return request.query;
            }
        }
        return null;
    }

    @Test
    public void feedbackReachesTheServer() throws InterruptedException {
        FeedBackActivity feedback = (FeedBackActivity) Screens.open(Screens.openSettings(), R.id.line_feedback);
        assertFalse(feedback.submitButton.isEnabled());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("pages load slowly & often");
        ((EditText) feedback.findViewById(R.id.et_contactinfomation)).setText("qq 10001");
        assertTrue(feedback.submitButton.isEnabled());

        Thread.sleep(600); // taps closer than that are taken for a double tap
        feedback.submitButton.performClick();
        // The recorded requests are searched only once the screen is finishing, so the submit has
        // had its chance to send.
        AppLauncher.waitUntil(feedback::isFinishing);
        Map<String, String> query = feedbackReceived();
        assertEquals("qq 10001", query.get("contact"));
        assertEquals("android", query.get("mp"));
        assertEquals("1.0.0", query.get("ver"));
    }
}
