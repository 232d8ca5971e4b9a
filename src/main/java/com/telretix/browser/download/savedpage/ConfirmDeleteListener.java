/*
 * Handles the OK button of the delete confirmation dialog. It closes the dialog, deletes each
 * chosen file through the helper, and then reloads the list.
 */
package com.telretix.browser.download.savedpage;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

import java.io.File;
import java.util.List;

class ConfirmDeleteListener implements View.OnClickListener {
    final SavedPageActivity activity;
    final CommonDialog dialog;
    final List<File> files;
    
    ConfirmDeleteListener(SavedPageActivity activity_, CommonDialog dialog_, List<File> files_) {
        activity = activity_;
        dialog = dialog_;
        files = files_;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        for (File file : files) {
            SavedPageHelper.deleteEntry(file);
        }
        // Reloading rebuilds the adapter from storage, so deleted rows disappear and the screen
        // leaves edit mode with nothing checked.
        activity.loadSavedPages();
    }
}
