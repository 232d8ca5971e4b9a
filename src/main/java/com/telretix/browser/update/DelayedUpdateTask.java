/*
 * Runs 3 seconds after an update is found: it dismisses any popup the handler holds, then builds
 * the update dialog, forced or not.
 */
package com.telretix.browser.update;

class DelayedUpdateTask implements Runnable {

    final UpdateHandler updateHandler;
    final boolean forced;

    DelayedUpdateTask(UpdateHandler updateHandler, boolean forced) {
        this.updateHandler = updateHandler;
        this.forced = forced;
    }

    @Override
    public void run() {
        if (updateHandler.dialogController != null) {
            updateHandler.dialogController.dismiss();
        }
        updateHandler.showUpdateDialog(forced);
    }
}
