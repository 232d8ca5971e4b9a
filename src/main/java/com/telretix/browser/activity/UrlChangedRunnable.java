/*
 * Updates browser controls after a URL change: read mode status becomes 2, then, unless silent,
 * the address bar text and menu items; the bottom bar navigation state follows when a current tab
 * exists, then updateControlsBread and the go-top button.
 */
package com.telretix.browser.activity;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.LogUtils;

class UrlChangedRunnable implements Runnable {
    final String url;
    final boolean silent;
    final BrowserActivity activity;

    UrlChangedRunnable(BrowserActivity activity, boolean silent, String url) {
        this.activity = activity;
        this.silent = silent;
        this.url = url;
    }

    @Override
    public void run() {
        // Read mode status is set on every URL change, silent or not, before any other update.
        activity.setReadModeStatus(2);
        LogUtils.logInfo("readMode",
                "notifyUrlChanged call setReadModeStatus(2);");
        if (!AppConfig.fullScreen && !silent) {
        }

        // tabManager is checked before use; when it is null only the read mode status,
        // updateControlsBread and the go-top button are updated.
        if (!silent && activity.tabManager != null) {
            activity.addressBar.setUrlText(url);

            activity.menuBar.setAddFavoriteEnabled(!activity.tabManager.isHomePage());

            activity.menuBar.setRefreshEnabled(!activity.tabManager.isHomePage());
        }

        // Both tabManager and its current tab are checked, because the navigation state reads
        // canGoForward and canGoBack from that tab.
        if (activity.tabManager != null && activity.tabManager.getCurrentTab() != null) {
            activity.bottomBar.updateNavigationState(!activity.tabManager.isHomePage(), url,
                    activity.tabManager.getCurrentTab().canGoForward(), activity.tabManager.getCurrentTab().canGoBack());

        }

        activity.updateControlsBread();

        activity.goTopButton.updateVisibility();
    }
}
