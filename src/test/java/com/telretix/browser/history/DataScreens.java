package com.telretix.browser.history;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.JuziApp;
import com.telretix.browser.manager.TabViewManager;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Ways into the data screens the app itself takes, for the tests of the history, bookmark and home
 * page folders.
 */
public final class DataScreens {

    private DataScreens() {
    }

    /** Waits until the app's start has set up its stores (JuziApp's InitTask ends with the block list). */
    public static void started() {
        AppLauncher.waitUntil(() -> new File(JuziApp.getAppContext().getFilesDir(), "blockurl.txt").exists());
    }

    /** A page visit in the current tab: the page events through the clients the app set. */
    public static void visit(String url, String title) {
        WebView webView = TabViewManager.getInstance().getCurrentTab().getContent().getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        client.onPageFinished(webView, url);
        AppLauncher.idle();
    }

    /** Clicks a view and starts the activity of the given class that it asked for. */
    public static <T extends Activity> T open(Activity from, View clicked, Class<T> type) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // requests made before the click
        }
        tap(clicked);
        final Intent[] next = new Intent[1];
        AppLauncher.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && type.getName().equals(next[0].getComponent().getClassName()));
        return type.cast(AppLauncher.start(next[0]));
    }

    /** A click past the app's double-tap guard (RepeatGuard drops a click within 500 ms of the last). */
    public static void tap(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    /** Presses the OK button of the dialog shown last. */
    public static void confirm() {
        AppLauncher.idle();
        ShadowDialog.getLatestDialog().findViewById(com.ixnovel.browser.R.id.common_btn_middle).performClick();
        AppLauncher.idle();
    }

    /** The view with the id in the window shown last that holds one, e.g. a popup menu's item. */
    public static View inWindows(int id) {
        AppLauncher.idle();
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View found = WindowManagerGlobal.getInstance().getRootView(names[i]).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view under the view that shows the text, e.g. a pager's title tab. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
