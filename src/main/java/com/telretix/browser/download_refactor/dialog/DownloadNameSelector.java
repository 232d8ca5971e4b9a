/*
 * Posted once the name is in the edit box. For "report.pdf" it puts the cursor at 6 and stores
 * ".pdf" as the dialog's extension; ".pdf" alone stores none.
 */
package com.telretix.browser.download_refactor.dialog;

class DownloadNameSelector implements Runnable {
    final DownloadDialog dialog;
    final String fileName;

    DownloadNameSelector(DownloadDialog dialog, String s) {
        this.dialog = dialog;
        fileName = s;
    }

    @Override
    public void run() {
        int index = fileName.lastIndexOf(".");
        if (index > 0) {
            dialog.nameEdit.setSelection(index);
            dialog.extension = fileName.substring(index);
        }
    }
}
