package com.telretix.browser.activity;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.LogUtils;

/**
 * url and progress are fixed when posted; everything else is read live from tabManager when it
 * runs.
 */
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

        // getCurrentTab is used without a null check, so a current tab must exist when this runs.
        activity.bottomBar.updateButtons(activity.tabManager.isHomePage(),activity.tabManager.getCurrentTab()
                .canGoBack(), activity.tabManager.getCurrentTab().canGoForward(), activity.tabManager.getCurrentTab().isLoading());

        activity.menuBar.setHomePage(activity.tabManager.isHomePage());

        activity.menuBar.updateHomeState(activity.tabManager.isHomePage());

        if (activity.tabManager.isHomePage()) {
            activity.onHomePage = true;

        } else {
            // The progress bar is updated only while keyboardFlagSuppressed is false. Progress of
            // 100 or more hides it.
            if (!AppConfig.keyboardFlagSuppressed) {
                if (activity.tabManager.getCurrentTab().getProgress() >= 100) {
                    activity.addressBar.hideProgress();
                } else {
                    activity.addressBar.showProgress();
                }

                LogUtils.logInfo("BrowserActivity",
                        "get progress=" + activity.tabManager.getCurrentTab().getProgress());
            }

            activity.addressBar.setUrl(url);

            activity.addressBar.refresh();
            activity.onHomePage = false;
            // Read mode receives the captured progress, not the tab's live value.
            activity.setReadModeStatus(progress);
        }

        activity.pageSwitcher.setHomePage(activity.tabManager.isHomePage());

        activity.updateToolbar();

        // Observers are notified last, after every bar has been updated.
        activity.pageStateObserver.notifyChanged();
    }
}
