/*
 * Runnable that shows the owning UpdateHandler's dialog, and does nothing while no dialog
 * controller is set.
 */
package com.telretix.browser.update;

class DialogShowTask implements Runnable {
	final UpdateHandler owner;

	DialogShowTask(final UpdateHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.dialogController != null) {
			this.owner.dialogController.show();
		}
	}
}
