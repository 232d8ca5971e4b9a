/*
 * Wraps the listener of the toast's action button. After the caller's listener runs, the pending
 * timed hide is replaced with one 50 ms away, so a tap closes the toast quickly.
 */
package com.telretix.browser.utils;

import android.view.View;
import android.view.View.OnClickListener;

class ActionClickListener implements OnClickListener {

    final OnClickListener listener;
    final CustomToast owner;

    ActionClickListener(CustomToast toast, OnClickListener clickListener) {
        listener = clickListener;
        owner = toast;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
        owner.handler.removeCallbacks(owner.hideRunnable);
        owner.handler.postDelayed(owner.hideRunnable, 50);
    }
}
