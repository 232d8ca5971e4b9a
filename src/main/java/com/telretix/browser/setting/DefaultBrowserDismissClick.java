/*
 * Click handler that closes the dialog without clearing any default-browser choice.
 */
package com.telretix.browser.setting;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class DefaultBrowserDismissClick implements View.OnClickListener {
    final SetDefaultBrowserActivity activity;
    final CommonDialog dialog;

    DefaultBrowserDismissClick(SetDefaultBrowserActivity activity, CommonDialog commonDialog) {
        this.activity = activity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike DefaultBrowserResetClick, no refresh follows, because nothing was changed.
        this.dialog.dismiss();
    }
}
