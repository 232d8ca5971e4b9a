/*
 * Confirms leaving the browser when onActivityStarted is called. Unless never-remind is set, it
 * shows a dialog whose OK and Cancel go to ExitConfirmListener and ExitDismissListener. With
 * never-remind set, a first call shows a toast and a second call within 3 s exits. Exiting can
 * wipe tabs and history through onActivityStopped, then register clears the saved tab list,
 * finishes the activity and releases ThreadManager.
 */
package com.telretix.browser.impl;

import android.app.Activity;

import com.telretix.browser.callback.ActivityCallback;
import com.telretix.browser.common.ui.CommonCheckBox1;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.history.HistoryManager;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

public class ExitController implements ActivityCallback {

    @Override
    public void onActivityStarted(Activity activity) {
        final ConfigManager instance = ConfigManager.getInstance();
        final boolean exitClear = instance.isExitClear();
        boolean exitNeverRemind = instance.isExitNeverRemind();
        if (!exitNeverRemind) {
            final CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitle(activity.getApplicationContext()
                    .getResources().getString(R.string.exit_dialog_title)
                    + activity.getApplicationContext()
                    .getResources().getString(R.string.app_name) + "?");

            dialog.setContentLayout(R.layout.dialog_exit_browser);

            CommonCheckBox1 cbClearBrowser = (CommonCheckBox1) dialog
                    .findViewById(R.id.cb_clear_browser);

            CommonCheckBox1 cbNeverRemind = (CommonCheckBox1) dialog
                    .findViewById(R.id.cb_never_remind);

            // Only the clear box is preset, from the saved exit-clear choice.
            cbClearBrowser.setChecked(exitClear);

            dialog.setOkListener(new ExitConfirmListener(this, cbClearBrowser, instance, activity, cbNeverRemind, dialog));
            dialog.setCancelListener(new ExitDismissListener(this, dialog));

            dialog.show();
        } else {
            // E.g. a first call at 0 s sets exitPending and posts a reset for 3 s; a second call
            // at 2 s exits, while one at 4 s shows the toast again.
            if (!exitPending) {
                CustomToast.getInstance().show(R.string.exit_press_back_again);
                exitPending = true;
                ThreadManager.postDelayed(new ExitFlagResetTask(this), 3000L);
            } else {
                if (exitClear) {
                    // 清除操作
                    onActivityStopped(activity);
                }
                register(instance, activity);
            }
        }


    }

    /**
     * Static, so every ExitController instance shares it; cleared by ExitFlagResetTask.
     */
    static boolean exitPending = false;

    @Override
    public void register(ConfigManager instance, Activity activity) {
        // Order: store an empty tab list, finish the activity, then call ThreadManager.release
        // last.
        instance.setTabList("");
        activity.finish();
        ThreadManager.release();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        TabViewManager.getInstance().clearData();
        HistoryManager.getInstance().deleteAllHistory();
        HistoryManager.getInstance().deleteAllSearchHistory();
    }
}
