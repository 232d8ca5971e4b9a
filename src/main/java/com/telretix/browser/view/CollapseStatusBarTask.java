/*
 * Runnable that collapses the custom status bar by setting its layout height to 0 and reapplying
 * the params, so the change reaches the layout.
 */
package com.telretix.browser.view;

import android.view.ViewGroup;

class CollapseStatusBarTask implements Runnable {

    final CustomStatusBar statusBar;

    CollapseStatusBarTask(CustomStatusBar statusbar) {
        statusBar = statusbar;
    }

    public void run() {
        ViewGroup.LayoutParams param = statusBar.getLayoutParams();
        param.height = 0;
        statusBar.setLayoutParams(param);
    }
}
