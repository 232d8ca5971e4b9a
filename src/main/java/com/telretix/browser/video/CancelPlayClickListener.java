/*
 * Handles the cancel button of the manager's confirmation dialog: it dismisses the dialog and, if
 * a control listener is registered, calls its onHide.
 */
package com.telretix.browser.video;

import android.view.View;

class CancelPlayClickListener implements View.OnClickListener {

    final VideoManager manager;

    CancelPlayClickListener(VideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.dialog.dismiss();
        if (manager.controlListener != null) manager.controlListener.onHide();
    }
}
