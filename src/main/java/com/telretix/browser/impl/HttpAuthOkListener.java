/*
 * Handles the OK button of the HTTP auth dialog. It closes the dialog, reads the username and
 * password fields from the dialog's own layout, and passes both to HttpAuthHandler.proceed, which
 * answers the WebView's pending auth request with those credentials.
 */
package com.telretix.browser.impl;

import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.telretix.browser.common.ui.CommonDialog;
import com.ixnovel.browser.R;

class HttpAuthOkListener implements View.OnClickListener {
    final WebViewClientImpl owner;
    final CommonDialog dialog;
    final HttpAuthHandler handler;
    HttpAuthOkListener(WebViewClientImpl owner, CommonDialog dialog, HttpAuthHandler handler) {
        this.owner = owner;
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        EditText username = (EditText) dialog.findViewById(R.id.username);
        EditText password = (EditText) dialog.findViewById(R.id.password);
        handler.proceed(username.getText().toString(), password.getText().toString());
    }
}
