/*
 * Dismisses the handler's popup, if there is one; UpdateHandler posts this 4 seconds after an
 * empty or unparseable response.
 */
package com.telretix.browser.update;

class DismissDialogTask implements Runnable {

    final UpdateHandler updateHandler;

    DismissDialogTask(UpdateHandler updateHandler) {
        this.updateHandler = updateHandler;
    }

    @Override
    public void run() {
        if (updateHandler.dialogController != null) {
            updateHandler.dialogController.dismiss();
        }
    }
}
