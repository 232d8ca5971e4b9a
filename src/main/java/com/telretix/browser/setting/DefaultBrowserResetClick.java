/*
 * Click handler that clears this app's preferred-activity defaults through PackageManager, then
 * asks the activity to refresh its default-browser display.
 */
package com.telretix.browser.setting;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

class DefaultBrowserResetClick implements View.OnClickListener {
    final SetDefaultBrowserActivity activity;
    final CommonDialog dialog;

    DefaultBrowserResetClick(SetDefaultBrowserActivity activity, CommonDialog commonDialog) {
        this.activity = activity;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.getPackageManager().clearPackagePreferredActivities(this.activity.getPackageName());
        // The refresh must come after the clear so the activity reads the state after removal.
        this.activity.refreshDefaultBrowserState();
    }
}
