/*
 * Drives the certificate-error screen that a tab's web client starts. The test checks the message
 * chosen for each error type and the certificate details the screen shows. It also checks that
 * continuing, cancelling or simply leaving the screen each give the page's handler one answer. A
 * subclass of SslErrorHandler records that answer, so no real web page is needed.
 */
package com.telretix.browser.safe.ssl;

import android.app.Activity;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.manager.TabViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SSLDialogTest {

    /** Answers kept by the page's handler: "proceed" or "cancel". */
    static class Answer extends SslErrorHandler {
        /**
         * Stays null until the screen answers; the assertions read it right after each action.
         */
        String given;

        /**
         * Overridden so a proceed is recorded instead of resuming a real load.
         */
        @Override
        public void proceed() {
            given = "proceed";
        }

        @Override
        public void cancel() {
            given = "cancel";
        }
    }

    /** A page's certificate error is asked about; continue, cancel and leaving answer it. */
    @Test
    public void continueProceedsWhileCancelOrLeavingRefuses() {
        AppLauncher.launch();
        WebView web = TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        // The subject's CN and O become the two issued-to rows checked below. The end date is 366
        // days plus 12 hours after the epoch (86400000 ms per day), so its day part is the date
        // the validity assertion expects.
        SslCertificate certificate = new SslCertificate("CN=bad.example,O=Bad Org", "CN=Some CA",
                new Date(0), new Date(86400000L * 366 + 43200000L));

        Answer first = new Answer();
        ActivityController<SSLDialog> dialog = askAbout(web, first, new SslError(SslError.SSL_EXPIRED, certificate, "https://bad.example/"));
        Activity screen = dialog.get();
        // The message shown depends on the error type: an expired certificate gets the expired
        // text, and an untrusted one gets the untrusted text further down.
        assertEquals(screen.getString(R.string.ssl_expired), text(screen, R.id.error_info));
        screen.findViewById(R.id.btn_show_certificate).performClick();
        ViewGroup issuedTo = (ViewGroup) screen.findViewById(R.id.layout_issued_to);
        // Each issued-to row is a group whose second child holds the value: row 0 shows the common
        // name and row 1 the organization.
        assertEquals("bad.example", ((TextView) ((ViewGroup) issuedTo.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Bad Org", ((TextView) ((ViewGroup) issuedTo.getChildAt(1)).getChildAt(1)).getText().toString());
        // Only the first ten characters (the date part) are compared, so the time and zone part of
        // the formatted text does not matter.
        assertEquals("1971-01-02", ((TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.layout_valid))
                .getChildAt(1)).getChildAt(1)).getText().toString().substring(0, 10));
        screen.findViewById(R.id.btn_confirm).performClick();
        screen.findViewById(R.id.btn_continue).performClick();
        assertEquals("proceed", first.given);
        assertTrue(screen.isFinishing());
        dialog.pause();
        // Pausing a screen that already answered keeps "proceed"; the leaving case further down
        // shows that a pause without an answer gives "cancel".
        assertEquals("proceed", first.given);

        Answer second = new Answer();
        screen = askAbout(web, second, new SslError(SslError.SSL_UNTRUSTED, certificate, "https://bad.example/")).get();
        assertEquals(screen.getString(R.string.ssl_untrusted), text(screen, R.id.error_info));
        screen.findViewById(R.id.btn_cancel).performClick();
        assertEquals("cancel", second.given);

        Answer third = new Answer();
        // No button is pressed; pausing the screen alone counts as refusing.
        askAbout(web, third, new SslError(SslError.SSL_IDMISMATCH, certificate, "https://bad.example/")).pause();
        assertEquals("cancel", third.given);
    }

    /** The tab's web client reports the error; the screen it asked for is started. */
    private static ActivityController<SSLDialog> askAbout(WebView web, SslErrorHandler handler, SslError error) {
        // The web client reacts by starting the screen through an intent. That intent is taken
        // from the application's started queue and built through setup, which creates, starts and
        // resumes the activity.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, error);
        return Robolectric.buildActivity(SSLDialog.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private static String text(Activity activity, int id) {
        // Reads the current text of a TextView on the given screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
