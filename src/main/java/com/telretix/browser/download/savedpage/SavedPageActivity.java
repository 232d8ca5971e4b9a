/*
 * Lists saved pages and lets the user check rows and delete them in an edit mode. Start-up binds
 * the views, loads the entries into a new adapter and then attaches the click listeners. The title
 * bar's text button toggles edit mode, and the bottom bar's visibility serves as that mode's
 * state. Each row checkbox calls back into updateCheckAllState and updateDeleteState. Delete
 * collects the checked files and opens a confirmation dialog; its OK handler deletes the files and
 * calls loadSavedPages again.
 */
package com.telretix.browser.download.savedpage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.ui.CommonBottomBar3;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedPageActivity extends LemonBaseActivity implements
        View.OnClickListener {
    private ListView listView;
    private SavedPageAdapter adapter;
    private List<SavedPageEntry> entries;
    private CommonTitleBar titleBar;

    private CommonBottomBar3 bottomBar;
    private TextView checkAllBtn;
    private TextView deleteBtn;
    private TextView settingBtn;

    private View importBookmarkLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_page);

        initViews();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slid_out_to_right);
    }

    /**
     * Views must be bound first, because loadSavedPages touches settingBtn, importBookmarkLayout
     * and, through setEditMode, bottomBar and deleteBtn.
     */
    private void initViews() {
        bindViews();
        loadSavedPages();
        setListeners();
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_savedpage);

        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setSettingVisible(true);
        titleBar.setSettingTxt(R.string.edit);
        titleBar.setOnButtonListener(this);
        // This is the title bar's own text button; its id is the common_tv_setting case matched in
        // onClick.
        settingBtn = (TextView) titleBar.findViewById(R.id.common_tv_setting);

        bottomBar = (CommonBottomBar3) findViewById(R.id.edit_bar);
        checkAllBtn = bottomBar.getCheckAllBtn();
        checkAllBtn.setText(R.string.check_all);
        deleteBtn = bottomBar.getDeleteBtn();
        deleteBtn.setText(R.string.delete);
        

        importBookmarkLayout = findViewById(R.id.import_bookmark_rl);
    }

    private void setListeners() {
        settingBtn.setOnClickListener(this);
        checkAllBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    /**
     * Each call creates a fresh adapter, so earlier check state is dropped. An empty list disables
     * the Edit button and shows the import layout. Every call ends outside edit mode with all rows
     * unchecked.
     */
    final void loadSavedPages() {
        adapter = new SavedPageAdapter(this);
        listView.setAdapter(adapter);
        entries = SavedPageHelper.loadEntries(this);
        adapter.updateData(entries);

        if (entries.size() == 0) {
            settingBtn.setEnabled(false);
            importBookmarkLayout.setVisibility(View.VISIBLE);
        } else {
            settingBtn.setEnabled(true);
            importBookmarkLayout.setVisibility(View.GONE);
        }
        setEditMode(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow id reaches this method through the title bar's
            // setOnButtonListener(this).
            case R.id.common_img_back:
                finish();
                break;
            case R.id.common_tv_setting:
                // A visible bottom bar means edit mode is on, so each tap switches between Edit
                // and Complete.
                setEditMode(!bottomBar.isShown());
                break;
            case R.id.tv_check_all:
                toggleCheckAll();
                break;
            case R.id.btn_delete:
                deleteSelected();
                break;
        }
    }

    /**
     * Called by a row's checkbox listener after each change.
     */
    public void updateCheckAllState() {
        boolean isAllChecked = isAllChecked();
        bottomBar.setCheckAll(isAllChecked);
    }

    public void updateDeleteState() {
        if (hasCheckedItem()) {
            deleteBtn.setEnabled(true);
        } else {
            deleteBtn.setEnabled(false);
        }
    }

    /**
     * If every row is already checked, this unchecks them all; otherwise it checks them all. For
     * example, with three rows and one checked, isAllChecked is false, so checkAll is true and all
     * three become checked.
     */
    public void toggleCheckAll() {
        boolean checkAll = !isAllChecked();
        if (!checkAll) {
            checkAllBtn.setText(R.string.check_all);
        }
        setAllChecked(checkAll);
    }

    /**
     * Returns the state of the first unchecked entry, or true when every entry is checked. An
     * empty list also yields true. For [true, false, true] the loop stops at index 1 and returns
     * false.
     */
    private boolean isAllChecked() {
        boolean ret = true;
        for (int i = 0; i < entries.size(); i++) {
            ret = entries.get(i).checked;
            if (ret == false) {
                break;
            }
        }
        return ret;
    }

    /**
     * The delete button follows the new shared state instead of rescanning the rows.
     */
    private void setAllChecked(boolean checked) {
        adapter.setAllChecked(checked);
        if (checked) {
            deleteBtn.setEnabled(true);
        } else {
            deleteBtn.setEnabled(false);
        }
    }

    /**
     * Nothing is deleted here. With no checked row it only shows a toast; otherwise it gathers the
     * checked entries' files in list order and asks for confirmation.
     */
    private void deleteSelected() {
        List<File> deleteFiles = new ArrayList<File>();
        if (!hasCheckedItem()) {
            CustomToast.getInstance().show(R.string.delete_not_select);
        } else {
            boolean checked = false;
            for (int i = 0; i < adapter.getData().size(); i++) {
                checked = ((SavedPageEntry) adapter.getData().get(i)).checked;
                if (checked) {
                    deleteFiles.add(((SavedPageEntry) adapter.getData().get(i)).file);
                }
            }
            showDeleteConfirm(deleteFiles);
        }
    }

    /**
     * Stops at the first checked row; an empty list returns false.
     */
    private boolean hasCheckedItem() {
        boolean ret = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            ret = ((SavedPageEntry) adapter.getData().get(i)).checked;
            if (ret) {
                break;
            }
        }
        return ret;
    }

    /**
     * Cancel only dismisses the dialog. OK deletes deleteFiles and reloads the list.
     */
    private void showDeleteConfirm(final List<File> deleteFiles) {
        final CommonDialog dialog = new CommonDialog(
                SavedPageActivity.this,
                getString(R.string.tips),
                getString(R.string.offline_web_delete_content)
        );
        dialog.setNegativeButton(getString(R.string.cancel), new DismissClickListener(this, dialog));
        dialog.setPositiveButton(getString(R.string.ok), new ConfirmDeleteListener(this, dialog, deleteFiles));
        dialog.show();
    }

    /**
     * Both entering and leaving edit mode clear every check. The adapter is notified so that the
     * rows rebind and show or hide their checkboxes.
     */
    public void setEditMode(boolean editMode) {
        if (editMode) {
            bottomBar.setVisibility(View.VISIBLE);
            settingBtn.setText(R.string.complete);
        } else {
            bottomBar.setVisibility(View.GONE);
            settingBtn.setText(R.string.edit);
        }
        adapter.setEditMode(editMode);
        setAllChecked(false);
    }
}
