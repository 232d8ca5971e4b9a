/*
 * Accept button of the update dialog: it closes the dialog, then has UpdateHandler start the
 * update service, which downloads the package named by the pending update.
 */
package com.telretix.browser.update;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class OkClickListener implements View.OnClickListener {

    final UpdateHandler updateHandler;
    final CommonDialog dialog;

    OkClickListener(UpdateHandler updateHandler, CommonDialog dialog) {
        this.updateHandler = updateHandler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        updateHandler.startDownload();
    }
}
