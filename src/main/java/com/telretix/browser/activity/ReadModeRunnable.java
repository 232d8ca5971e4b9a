/*
 * Applies a read mode change to the current tab: turning on calls setReadMode(2) only while
 * readModeView is not visible, turning off resets the button image, calls setReadMode(0) and hides
 * the view.
 */
package com.telretix.browser.activity;

import android.view.View;

import com.ixnovel.browser.R;

class ReadModeRunnable implements Runnable {
    final boolean readModeOn;
    final BrowserActivity activity;

    ReadModeRunnable(BrowserActivity activity, boolean readModeOn) {
        this.activity = activity;
        this.readModeOn = readModeOn;
    }

    @Override
    public void run() {
        try {
            if (readModeOn) {
                if ((activity.readModeView.getVisibility() != View.VISIBLE)) {
                    activity.tabManager.getCurrentTab().setReadMode(2);
                }
            } else {
                activity.readModeButton.setImageDrawable(activity.getResources().getDrawable(
                        R.drawable.menu_toolbar_readmode_close));
                activity.tabManager.getCurrentTab().setReadMode(0);
                activity.readModeView.setVisibility(View.GONE);
            }
        } catch (final Throwable ignored) {

        }
        // Cleared after the try so readModeSwitching is reset even when a step threw, since the
        // catch swallows every Throwable.
        activity.readModeSwitching = false;
    }
}
