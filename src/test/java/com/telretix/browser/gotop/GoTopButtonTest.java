/*
 * Drives the go-top button through the WebView alone. A touch drag followed by scrollTo sets how
 * far down the page is, which shows or hides the button. A tap on the button must evaluate
 * window.scrollTo(0, 0) in the page.
 */
package com.telretix.browser.gotop;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.history.DataScreens;
import com.telretix.browser.manager.TabViewManager;
import com.ixnovel.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class GoTopButtonTest {

    /** Scrolling a page down past 2000 px shows the go-top button; a tap sends the page to its top. */
    @Test
    public void shownFarDownAndScrollsToTop() {
        BrowserActivity browser = AppLauncher.launch();
        DataScreens.visit("http://example.com/long", "Long");
        WebView webView = TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        View button = browser.findViewById(R.id.btn_go_top);

        drag(webView, 2500);
        // The drag already left scrollY at 2500; scrolling on to 3000 is a further change past
        // 2000 for the button to react to.
        webView.scrollTo(0, 3000);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals("window.scrollTo(0, 0);", shadowOf(webView).getLastEvaluatedJavascript());

        // Back near the top, at 50 px, the same drag-then-scroll must hide the button again.
        drag(webView, 100);
        webView.scrollTo(0, 50);
        assertEquals(View.GONE, button.getVisibility());
    }

    /** A finger drag that leaves the page at scrollY. */
    private static void drag(WebView webView, int scrollY) {
        // The down and up events share one downTime. The up event comes 50 ms later at y 100, 200
        // px above where the finger went down at y 300.
        long now = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        webView.scrollTo(0, scrollY);
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 100, 0));
        // the scroll direction is read 30 ms after the finger lifts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
