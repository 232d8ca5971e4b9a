/*
 * Handles the continue button of the mobile-network dialog built by
 * VideoManager.confirmMobilePlay. It keeps the manager, an optional PlayConfirmCallback and the
 * context, and on click posts a ContinuePlayRunnable to the UI thread, which reads these fields.
 */
package com.telretix.browser.video;

import android.content.Context;
import android.view.View;

import com.telretix.browser.manager.ThreadManager;

class ContinuePlayClickListener implements View.OnClickListener {

    final VideoManager manager;

    final PlayConfirmCallback listener;

    final Context context;

    ContinuePlayClickListener(VideoManager manager, PlayConfirmCallback listener, Context context) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ThreadManager.runOnUiThread(new ContinuePlayRunnable(this));
    }
}
