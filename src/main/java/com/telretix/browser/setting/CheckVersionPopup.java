package com.telretix.browser.setting;

import com.telretix.browser.callback.Popup;

/**
 * Hands the update check's calls on to CheckVersionDialog: show means the installed version is the
 * newest, hide that the check failed, and dismiss closes the dialog.
 */
class CheckVersionPopup implements Popup {
    final CheckVersionDialog dialog;

    CheckVersionPopup(CheckVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void show() {
        dialog.onLatestVersion();
    }

    @Override
    public void hide() {
        dialog.onCheckFailed();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
