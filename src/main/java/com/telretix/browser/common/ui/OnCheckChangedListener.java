package com.telretix.browser.common.ui;

import android.view.View;

public interface OnCheckChangedListener {
    /**
     * Receives the view whose check state changed and its new state.
     */
    public void onCheckChanged(View view, boolean isChecked);
}
