package com.telretix.browser.impl;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

/**
 * Cancel button of the HTTP auth dialog. Its only effect is to close the dialog.
 */
class HttpAuthCancelListener implements View.OnClickListener {
    final WebViewClientImpl owner;
    final CommonDialog dialog;
    HttpAuthCancelListener(WebViewClientImpl owner, CommonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
