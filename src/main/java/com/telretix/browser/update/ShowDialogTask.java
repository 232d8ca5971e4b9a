/*
 * Hides the handler's popup if present; it is posted 2 seconds after an empty or unparseable
 * response, ahead of the dismissal at 4 seconds.
 */
package com.telretix.browser.update;

class ShowDialogTask implements Runnable {

    final UpdateHandler updateHandler;

    ShowDialogTask(UpdateHandler updateHandler) {
        this.updateHandler = updateHandler;
    }

    @Override
    public void run() {
        if (updateHandler.dialogController != null) {
            updateHandler.dialogController.hide();
        }
    }
}
