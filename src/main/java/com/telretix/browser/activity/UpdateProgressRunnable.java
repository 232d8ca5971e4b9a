/*
 * Refreshes the browser's controls for the current tab: tab count, bottom bar navigation state and
 * menu items, then, away from the home page, progress, URL text and read mode status. It records
 * onHomePage, shows the search bar only on the home page, and ends by updating the toolbar and
 * go-top button.
 */
package com.telretix.browser.activity;

import android.view.View;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.LogUtils;

class UpdateProgressRunnable implements Runnable {
    final String url;
    final int progress;
    final BrowserActivity activity;

    UpdateProgressRunnable(BrowserActivity activity, String url, int progress) {
        this.activity = activity;
        this.url = url;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.tabCountView.setText(String.valueOf((activity.tabManager.getTabCount())));

        activity.bottomBar.updateNavigationState(!activity.tabManager.isHomePage(), url,
                activity.tabManager.getCurrentTab().canGoForward(), activity.tabManager.getCurrentTab().canGoBack());

        activity.menuBar.setAddFavoriteEnabled(!activity.tabManager.isHomePage());

        activity.menuBar.setRefreshEnabled(!activity.tabManager.isHomePage());

        // On the home page only the flag is set; progress, URL text and read mode status are left
        // as they were.
        if (activity.tabManager.isHomePage()) {
            activity.onHomePage = true;

        } else {
            // The progress bar is updated only outside full screen (fullScreen).
            // Progress of 100 or more hides it.
            if (!AppConfig.fullScreen) {
                // The toolbar gets the current tab's own progress, not the progress value passed
                // to this runnable.
                activity.addressBar.getToolbarPresenter().onSelectionChanged(
                        activity.tabManager.getCurrentTab().getProgress(), false, 0);

                LogUtils.logInfo("BrowserActivity",
                        "get progress=" + activity.tabManager.getCurrentTab().getProgress());
            }

            activity.addressBar.setUrlText(url);

            activity.addressBar.refreshUrl();
            activity.onHomePage = false;
            // The constructor's progress value is used only here, as the read mode status.
            activity.setReadModeStatus(progress);
        }

        activity.homePage.setSearchBarVisibility(activity.tabManager.isHomePage() ? View.VISIBLE : View.GONE);

        activity.updateToolbar();

        activity.goTopButton.updateVisibility();
    }
}
