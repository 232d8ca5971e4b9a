package com.telretix.browser.setting;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.callback.PreferenceWriter;
import com.telretix.browser.history.DataScreens;
import com.telretix.browser.manager.ConfigManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Ways into the settings screens the app itself takes, for the tests of this folder.
 */
public final class Screens {

    private Screens() {
    }

    /** Starts the app and opens the settings screen from the toolbar menu's settings item. */
    public static SettingActivity openSettings() {
        leaveEarlierTests();
        BrowserActivity browser = AppLauncher.launch();
        passRepeatGuard();
        return (SettingActivity) open(browser, R.id.btn_setting);
    }

    /** The menu drops a tap within 500 ms of the last one (RepeatGuard), an earlier test's too. */
    public static void passRepeatGuard() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks a row of a screen and starts the activity it asked for. */
    public static Activity open(Activity from, int rowId) {
        from.findViewById(rowId).performClick();
        return started(from);
    }

    /** Starts the next activity the given one asked for, past its requests to other apps (permissions). */
    public static Activity started(Activity from) {
        final Intent[] next = new Intent[1];
        AppLauncher.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null
                && next[0].getComponent().getPackageName().equals(from.getPackageName()));
        return start(next[0]);
    }

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** Builds and resumes the activity an intent names, kept so that the user can come back to it. */
    public static Activity start(Intent intent) {
        leaveEarlierTests();
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            AppLauncher.idle();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Application app;

    /**
     * The screens of an earlier test belong to an app that has ended: they no longer follow the
     * settings (ConfigManager outlives the tests).
     */
    private static void leaveEarlierTests() {
        if (app != RuntimeEnvironment.getApplication()) {
            for (Activity activity : controllers.keySet()) {
                if (activity instanceof PreferenceWriter) {
                    ConfigManager.getInstance().removeObserver((PreferenceWriter) activity);
                }
            }
            controllers.clear();
            app = RuntimeEnvironment.getApplication();
        }
    }

    /** The user comes back to an activity started here (the one above it has closed). */
    public static void back(Activity activity) {
        controllers.get(activity).pause().resume();
        AppLauncher.idle();
    }

    /** The user leaves an activity started here, and the system destroys it. */
    public static void close(Activity activity) {
        activity.finish();
        controllers.remove(activity).pause().stop().destroy();
        AppLauncher.idle();
    }

    /** Picks a row of the list dialog shown last. */
    public static void pick(int position) {
        AppLauncher.idle();
        ListView list = DataScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, position, position);
        AppLauncher.idle();
    }

    public static Dialog latestDialog() {
        AppLauncher.idle();
        return ShadowDialog.getLatestDialog();
    }
}
