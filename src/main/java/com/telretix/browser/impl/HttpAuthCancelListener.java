package com.telretix.browser.impl;

import android.view.View;
import android.webkit.HttpAuthHandler;

import com.telretix.browser.common.ui.CommonDialog;

/**
 * Cancel button of the HTTP auth dialog. It closes the dialog and refuses the pending request.
 */
class HttpAuthCancelListener implements View.OnClickListener {
    final WebViewClientImpl owner;
    final CommonDialog dialog;
    final HttpAuthHandler handler;
    HttpAuthCancelListener(WebViewClientImpl owner, CommonDialog dialog, HttpAuthHandler handler) {
        this.owner = owner;
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        handler.cancel();
    }
}
