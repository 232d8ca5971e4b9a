/*
 * Handles the update dialog's cancel button. It can notify DeviceInfo, then closes the dialog.
 * When counting is enabled, it also increments a per-update counter stored in ConfigManager.
 */
package com.telretix.browser.update;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.DeviceInfo;

class UpdateCancelListener implements View.OnClickListener {
	final boolean resetOnDismiss;
	final CommonDialog dialog;
	final UpdateHandler owner;

	UpdateCancelListener(final UpdateHandler owner, final boolean resetOnDismiss, final CommonDialog dialog) {
		this.owner = owner;
		this.resetOnDismiss = resetOnDismiss;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		if (this.resetOnDismiss) {
			DeviceInfo.onUpdateCancelled();
		}
		this.dialog.dismiss();
		// The counter is keyed by pendingInfo.key. For example, a stored 2 becomes 3 after this
		// cancel.
		if (this.owner.pendingInfo.countEnabled) {
			final int count = ConfigManager.getInstance().getVersionUpdateCheck(this.owner.pendingInfo.key);
			ConfigManager.getInstance().setVersionUpdateCheck(this.owner.pendingInfo.key, count + 1);
		}
	}
}
