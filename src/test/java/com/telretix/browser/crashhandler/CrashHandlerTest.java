/*
 * Makes a worker thread die with an uncaught exception, then runs the application's start again
 * and expects the crash report screen to be offered. It confirms the prompt and checks that the
 * stub server got a POST to /dump carrying the stack and version name. A further start must not
 * offer the report again. The exit the screen makes is turned into a SecurityException by a
 * temporary security manager.
 */
package com.telretix.browser.crashhandler;

import android.app.Application;
import android.content.Intent;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.setting.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CrashHandlerTest {

    /**
     * Returns the first received request to /dump whose body carries this test's crash message, or
     * null.
     */
    private static StubServer.Received upload() {
        for (StubServer.Received request : StubServer.received()) {
            if (request.path.equals("/dump") && request.body.contains("crash test 42")) {
                return request;
            }
        }
        return null;
    }

    /** The report screen ends its own process once done: here that System.exit is refused and seen. */
    private static SecurityException runUntilExit(CrashUploadActivity prompt) {
        SecurityManager previous = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so only the exit is refused. The
        // previous manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Presses the middle button of the newest dialog, the report prompt's confirm. The
            // method returns null only if the screen finishes without trying to exit.
            Screens.latestDialog().findViewById(R.id.common_btn_middle).performClick();
            AppLauncher.waitUntil(prompt::isFinishing);
            return null;
        } catch (SecurityException e) {
            return e;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void crashIsRecordedOfferedOnTheNextStartAndUploadedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash test 42");
        });
        worker.start();
        // join ensures the crash has been handled before the start below runs.
        worker.join();

        app.onCreate(); // the next start of the app
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashUploadActivity.class.getName(), offer.getComponent().getClassName());
        CrashUploadActivity prompt = (CrashUploadActivity) Screens.start(offer);

        // The refused exit carries status 0.
        assertEquals("exit 0", runUntilExit(prompt).getMessage());
        assertTrue(prompt.isFinishing());
        StubServer.Received upload = upload();
        assertEquals("POST", upload.method);
        assertTrue(upload.body.contains("IllegalStateException"));
        assertTrue(upload.body.contains("versionName=1.0.0"));

        app.onCreate(); // taken by the server, the report is not offered again
        // Drains every started intent. Intents with no component pass, and no other intent may
        // target the crash screen.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !next.getComponent().getClassName().equals(CrashUploadActivity.class.getName()));
        }
    }
}
