/*
 * Copies each reported check-state change into the owning DialogContentView's checked field, so
 * the dialog content's flag follows the checkbox.
 */
package com.telretix.browser.common.ui;

import android.view.View;

class DialogCheckListener implements OnCheckChangedListener {
    
    DialogCheckListener(DialogContentView contentView) {
        this.contentView = contentView;
    }
    
    final DialogContentView contentView;
    @SuppressWarnings("hiding")
    @Override
    public void onCheckChanged(View view, boolean isChecked) {
        contentView.checked = isChecked;
    }

}
