package com.telretix.browser.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.history.HistoryManager;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.CustomToast;
import com.telretix.business.search.HistoryEntry;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/**
 * Taps for the view tests: the app drops a tap within 500 ms of the last one (RepeatGuard), and
 * its panels slide in and out.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Each test has a new app object, but singletons live on: the toast keeps the window manager
     * of the app it was first made for, and the settings still tell the screens of earlier tests
     * about changes. Both are made to start afresh.
     */
    static void newApp() {
        ReflectionHelpers.setStaticField(CustomToast.class, "instance", null);
        ((List<?>) ReflectionHelpers.getField(ConfigManager.getInstance(), "observers")).clear();
    }

    /** Taps a view once the double-tap guard has passed, and lets the animations end. */
    static void tap(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        settle();
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Opens the main menu from the address bar's "more" button and taps one of its items. */
    static void menu(Activity activity, int item) {
        tap(activity.findViewById(R.id.tool_bar_more));
        tap(activity.findViewById(R.id.toolbar_menu_view).findViewById(item));
    }

    /** Opens the function menu from the main menu and taps one of its items. */
    public static void function(Activity activity, int item) {
        menu(activity, R.id.btn_function);
        tap(activity.findViewById(R.id.root_function_view).findViewById(item));
    }

    /** Types an address or words into the search overlay opened from the address bar and submits. */
    static void enter(Activity activity, String text) {
        tap(activity.findViewById(R.id.text_url));
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
        tap(activity.findViewById(R.id.btn_search));
    }

    /** The texts of the search history, newest first. */
    static List<String> searchHistory() {
        final List<String> texts = new ArrayList<String>();
        final AtomicBoolean done = new AtomicBoolean();
        HistoryManager.getInstance().querySearchHistoryAsync(100, list -> {
            for (HistoryEntry entry : list) {
                texts.add(entry.text);
            }
            done.set(true);
        });
        AppLauncher.waitUntil(done::get);
        return texts;
    }

    static WebView webView() {
        return TabViewManager.getInstance().getCurrentTab().getTabData().getWebView();
    }

    /** Opens a page in the current tab through the address bar; it ends loading at once. */
    public static WebView open(Activity activity, String url) {
        enter(activity, url);
        WebView webView = webView();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        AppLauncher.idle();
        return webView;
    }
}
