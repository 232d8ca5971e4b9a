package com.telretix.browser.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The title bar's back button does what the device's back key does in the bar's activity.
 */
class BackClickListener implements View.OnClickListener {
    final CommonTitleBar titleBar;
    final Context context;

    BackClickListener(CommonTitleBar titleBar, Context context) {
        this.titleBar = titleBar;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ((Activity) context).onBackPressed();
    }
}
