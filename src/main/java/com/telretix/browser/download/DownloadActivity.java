/*
 * Hosts the download list. onCreate wires the title bar, the bottom edit bar and the saved-pages
 * row to onClick, and makes this activity the DownloadView's UI delegate before the view starts
 * loading. The editing flag, switched by enterEditMode and exitEditMode, decides whether the
 * bottom bar shows and what the title button says. While the flag is set, check changes and list
 * changes resync check-all and delete through updateCheckedState. Deleting goes through a
 * confirmation dialog, and onDialogConfirmed reads the checkbox that the most recent dialog stored
 * in deleteFilesBox.
 */
package com.telretix.browser.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.ui.CommonBottomBar3;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.common.ui.DialogContentView;
import com.telretix.browser.download.download.DownloadView;
import com.telretix.browser.download.savedpage.SavedPageActivity;
import com.telretix.browser.download_refactor.DownloadManager2;
import com.telretix.browser.download_refactor.listener.DownloadUIDelegate;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

/**
 * The download list screen. The title bar's edit button, or a long press on a row, enters edit
 * mode, where rows are checked and deleted after a confirmation whose box decides whether their
 * files go too.
 */
public class DownloadActivity extends LemonBaseActivity implements View.OnClickListener, DownloadUIDelegate {
    private DownloadView downloadView;
    private TextView editButton;
    private CommonBottomBar3 bottomBar;
    private boolean editing;
    /**
     * Checkbox view of the latest delete dialog, replaced each time one is built; it stays null
     * until a delete dialog has been shown, so onDialogConfirmed relies on one having been built
     * first.
     */
    private DialogContentView deleteFilesBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        DownloadManager2 manager = DownloadManager2.getInstance();
        // The extra is read with the manager's current value as its default, so the only-Wi-Fi
        // flag changes only when the intent carries "key_only_wifi_download".
        manager.onlyWifiDownload = getIntent().getBooleanExtra("key_only_wifi_download", manager.onlyWifiDownload);

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setSettingVisible(true);
        titleBar.setSettingTxt(R.string.edit);
        titleBar.setOnButtonListener(this);
        // The edit button is the title bar's setting text view, and its id, common_tv_setting, is
        // also the case onClick uses to toggle edit mode.
        editButton = (TextView) titleBar.findViewById(R.id.common_tv_setting);
        bottomBar = (CommonBottomBar3) findViewById(R.id.edit_bar);
        bottomBar.getCheckAllBtn().setOnClickListener(this);
        bottomBar.getDeleteBtn().setOnClickListener(this);

        findViewById(R.id.line_saved_archive).setOnClickListener(this);
        downloadView = (DownloadView) findViewById(R.id.download_view);
        downloadView.setDownloadUIDelegate(this);
        downloadView.startLoading();
    }

    @Override
    protected void onDestroy() {
        // DownloadManager2 is a process-wide singleton, so the view is removed from its listeners
        // when the screen goes.
        DownloadManager2.getInstance().unregisterListener(downloadView);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img_back:
                finish();
                break;
            case R.id.common_tv_setting:
                if (editing) {
                    exitEditMode();
                } else {
                    enterEditMode();
                }
                break;
            case R.id.line_saved_archive:
                startActivity(new Intent(this, SavedPageActivity.class));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.tv_check_all:
                // Acts as a toggle: when every row is already checked this unchecks them all,
                // otherwise it checks them all; the bar is then synced with the new checks.
                downloadView.selectAll(!downloadView.isAllChecked());
                updateCheckedState();
                break;
            case R.id.btn_delete:
                // With no row checked only a toast appears, so the confirmation dialog is never
                // built for an empty selection.
                if (downloadView.getCheckItemCount() == 0) {
                    CustomToast.getInstance().show(R.string.delete_not_select);
                } else {
                    CommonDialog dialog = new CommonDialog(this, R.string.tips, R.string.delete_checked_task);
                    // A fresh checkbox view for each dialog; the field keeps it so
                    // onDialogConfirmed can read the choice once OK is pressed.
                    deleteFilesBox = new DialogContentView(this);
                    deleteFilesBox.setContentText(getString(R.string.delete_with_files));
                    dialog.setCustomView(deleteFilesBox);
                    dialog.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this, dialog));
                    dialog.setPositiveButton(getString(R.string.ok), new DismissAndRefreshListener(this, dialog));
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    public void enterEditMode() {
        editing = true;
        bottomBar.setVisibility(View.VISIBLE);
        editButton.setText(R.string.complete);
        downloadView.setEditMode(true);
        // Syncs the bar at once, so check-all and delete reflect any rows that are already checked
        // when edit mode opens.
        updateCheckedState();
    }

    private void exitEditMode() {
        editing = false;
        bottomBar.setVisibility(View.GONE);
        editButton.setText(R.string.edit);
        // The bar is not resynced here because it is hidden until edit mode is entered again.
        downloadView.setEditMode(false);
    }

    /**
     * Check-all and delete follow the rows' checks.
     */
    public void updateCheckedState() {
        bottomBar.setCheckAll(downloadView.isAllChecked());
        bottomBar.setDeleteBtnEnabled(downloadView.getCheckItemCount() > 0);
    }

    /**
     * The delete was confirmed: the checked downloads go, their files too when the box is checked.
     */
    public void onDialogConfirmed() {
        // The box's checked state decides whether files are deleted along with the rows. Edit mode
        // is left afterwards, which hides the bar.
        downloadView.deleteChecked(deleteFilesBox.isChecked());
        exitEditMode();
    }

    @Override
    public void onDownloadListChanged() {
        // Edit stays disabled while the list is empty; the bar is only resynced in edit mode,
        // since it is hidden otherwise.
        editButton.setEnabled(downloadView.hasItems());
        if (editing) {
            updateCheckedState();
        }
    }
}
