package com.telretix.browser.download_refactor.dialog;

class Base64ImgNameSelector implements Runnable {
    final DownloadBase64ImgDialog dialog;

    Base64ImgNameSelector(DownloadBase64ImgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // For "cat.png" the index is 3, so the cursor goes before the dot and the extension
        // becomes ".png".
        int index = dialog.fileName.lastIndexOf(".");
        // Index 0 or -1 (".png", "cat") leaves the extension null, so nothing is appended later.
        if (index > 0) {
            dialog.nameEdit.setSelection(index);// select file name without extension

            // mark extension
            dialog.extension = dialog.fileName.substring(index);// extension with '.' like .txt
        }
    }
}
