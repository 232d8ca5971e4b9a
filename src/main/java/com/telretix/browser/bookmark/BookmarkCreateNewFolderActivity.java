/*
 * Lets the user create a bookmark folder, or rename and move an existing one, after picking its
 * parent folder on a separate screen. Intent extras give the starting parent ("info"), the folder
 * being edited and the mode. Tapping the save path opens BookmarkSavePathActivity for a result,
 * and onActivityResult replaces the chosen parent. Save checks the name, writes through
 * BookmarkManager and finishes. The chosen parent and the folder being edited are fields shared by
 * every one of these steps.
 */
package com.telretix.browser.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签编辑页面（包括新建文件夹和修改文件夹）
 */
public class BookmarkCreateNewFolderActivity extends LemonBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys and a mode value. setViewByType only checks KEY_TYPE for emptiness, so any
     * non-empty value selects edit mode, not just TYPE_MODIFY_FOLDER.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_MODIFIED_INFO = "modify_folder_info";
    public static final String TYPE_MODIFY_FOLDER = "modify_folder";
    /**
     * onActivityResult tells the two save-path results apart by these request codes.
     */
    public static final int REQUEST_NEW_FOLDER_SELECT_SAVE_PATH = 1; // 选保存路径
    public static final int REQUEST_EDIT_FOLDER_SELECT_SAVE_PATH = 2; // 编辑文件夹选保存路径

    private TextView selectSavePathTv;
    private View selectSavePathLayout;
    /**
     * Folder being edited, null in create mode. It picks the request code and the save branch, and
     * the duplicate-name check skips it.
     */
    private BookmarkInfo modifyingInfo;
    /**
     * Parent that the new or edited folder goes under. When it is null, Save is refused.
     */
    private BookmarkInfo selectedBookmarkInfo;

    private String TYPE;
    private CommonTitleBar mTitleBar;
    private EditText inputFileNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_create_new_folder);

        // initData must run before initViews, because initViews reads selectedBookmarkInfo and
        // TYPE. Listeners come last because they need the views.
        initData();
        initViews();
        setListeners();
    }

    private void initData() {
        selectedBookmarkInfo = (BookmarkInfo) getIntent().getSerializableExtra("info");
        modifyingInfo = (BookmarkInfo) getIntent().getSerializableExtra(KEY_MODIFIED_INFO);

        TYPE = getIntent().getStringExtra(KEY_TYPE);

        List<BookmarkInfo> bookmarkInfoList = BookmarkManager.getInstance().queryBookmarkInfo();

        // With no parent passed in, the first queried bookmark becomes the parent. A null or empty
        // list leaves it null, and the path label then shows the favorite string.
        if(bookmarkInfoList != null && bookmarkInfoList.size() != 0) {
            if(selectedBookmarkInfo == null) {
                selectedBookmarkInfo = bookmarkInfoList.get(0);
            }
        }
    }

    private void setViewByType(String type){
        if (TextUtils.isEmpty(type)) {
            mTitleBar.setTitle(R.string.bookmark_new_folder);
        } else {
            // Edit mode reads the name from modifyingInfo, so KEY_MODIFIED_INFO has to come with a
            // non-empty KEY_TYPE.
            mTitleBar.setTitle(R.string.bookmark_modify_folder);
            inputFileNameEt.setText(modifyingInfo.name);
            // Puts the cursor after the pre-filled name.
            inputFileNameEt.setSelection(inputFileNameEt.length());
        }
    }

    private void setListeners() {
        selectSavePathTv.setOnClickListener(this);
        selectSavePathLayout.setOnClickListener(this);

        findViewById(R.id.common_tv_setting).setOnClickListener(this);
        selectSavePathTv.setOnClickListener(this);
    }

    private void initViews() {
        selectSavePathTv = (TextView) findViewById(R.id.tv_select_save_path);
        selectSavePathLayout = findViewById(R.id.select_save_path_layout);

        // The label shows the parent's name through formatFolderName, or the favorite string when
        // there is no parent.
        selectSavePathTv.setText(selectedBookmarkInfo == null ? getString(this,R.string.favorite) : BookmarkUtils.formatFolderName(selectedBookmarkInfo.name));

        inputFileNameEt = (EditText) findViewById(R.id.et_input_folder_name);

        mTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        // The title bar's setting button becomes Save; its clicks arrive as common_tv_setting.
        mTitleBar.setSettingVisible(true);
        mTitleBar.setSettingTxt(R.string.save);

        setViewByType(TYPE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_save_path_layout:
            case R.id.tv_select_save_path:
                Intent pathSelectIntent = new Intent(BookmarkCreateNewFolderActivity.this, BookmarkSavePathActivity.class);

                // Edit mode sends the folder itself as a one-item "info_list" with type
                // "type_modify_folder" and request code 2. Create mode sends "type_new_folder"
                // with code 1. The current parent is always sent as "info".
                int requestCode = REQUEST_NEW_FOLDER_SELECT_SAVE_PATH;
                if (modifyingInfo != null) {
                    List<BookmarkInfo> list = new ArrayList<>();
                    list.add(modifyingInfo);

                    pathSelectIntent.putExtra("info_list", (ArrayList<BookmarkInfo>) list);
                    pathSelectIntent.putExtra("type", "type_modify_folder");
                    requestCode = REQUEST_EDIT_FOLDER_SELECT_SAVE_PATH;
                } else {
                    pathSelectIntent.putExtra("type", "type_new_folder");
                }
                pathSelectIntent.putExtra("info", selectedBookmarkInfo);

                startActivityForResult(pathSelectIntent, requestCode);
                break;
            case R.id.common_tv_setting:
                //保存文件夹

                if(isConditionSatisfy()) {
                    // A child gets the parent's level + 1. A parent at level 10 is accepted,
                    // giving a child at level 11, while a parent at level 11 is refused, so
                    // folders reach at most level 11.
                    if(selectedBookmarkInfo == null || selectedBookmarkInfo.level > 10) {
                        CustomToast.getInstance().show(getString(R.string.cannot_create_folder_tip));
                    } else {
                        if (modifyingInfo != null) {
                            List<BookmarkInfo> list = new ArrayList<>();
                            list.add(modifyingInfo);
                            // Edit mode first moves the folder under the chosen parent. It then
                            // writes the typed, untrimmed name, keeps the same url and stores the
                            // parent id with level + 1.
                            BookmarkManager.getInstance().changeBookmarkSavePath(selectedBookmarkInfo, list);
                            BookmarkManager.getInstance().updateBookmarkById(modifyingInfo.id, inputFileNameEt.getText().toString(), modifyingInfo.url,
                                    selectedBookmarkInfo.id, selectedBookmarkInfo.level + 1);
                        }else {
                            // A new folder is stored with an empty url, the type "folder", the
                            // chosen parent's id and the parent level + 1.
                            BookmarkManager.getInstance().addBookmark(inputFileNameEt.getText().toString(), "", selectedBookmarkInfo.id , selectedBookmarkInfo.level + 1, "folder");
                        }
                        // The screen closes only after a write. When validation fails, a toast
                        // shows and the screen stays open.
                        finish();
                    }
                }
                break;
        }
    }

    private boolean isConditionSatisfy() {
        String folderName = inputFileNameEt.getText().toString();
        boolean result = true;

        // Trimming is used only for the emptiness test, so "  " trims to "" and is rejected. The
        // duplicate check and the saved name still use the untrimmed text.
        if(!TextUtils.isEmpty(folderName)) {
            folderName = folderName.trim();
        }

        if(TextUtils.isEmpty(folderName)) {
            CustomToast.getInstance().show(getString(R.string.folder_name_cannot_empty));
            result = false;
        } else if (isFolderExist(inputFileNameEt.getText().toString())){
            CustomToast.getInstance().show(getString(R.string.folder_name_exist_tip));
            result = false;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results and results without data are ignored, leaving the current parent
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_NEW_FOLDER_SELECT_SAVE_PATH) {
                BookmarkInfo info = (BookmarkInfo) data.getSerializableExtra("info");
                if (info != null) {
                    selectedBookmarkInfo = info;
                    selectSavePathTv.setText(BookmarkUtils.formatFolderName(selectedBookmarkInfo.name));
                }
            } else if (requestCode == REQUEST_EDIT_FOLDER_SELECT_SAVE_PATH) {
                BookmarkInfo info = (BookmarkInfo) data.getSerializableExtra("info");
                if (info != null) {
                    selectedBookmarkInfo = info;
                    selectSavePathTv.setText(BookmarkUtils.formatFolderName(selectedBookmarkInfo.name));
                }

                // The edit result may also carry "info_list"; its first element replaces the
                // folder being edited.
                List<BookmarkInfo> modifyingInfos = (List<BookmarkInfo>) data.getSerializableExtra("info_list");
                if (modifyingInfos != null && !modifyingInfos.isEmpty()) {
                    modifyingInfo = modifyingInfos.get(0);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isFolderExist(String modifiedFolderName) {
        boolean result = false;

        // Without a chosen parent there is nothing to compare against, and the name counts as
        // free.
        if(selectedBookmarkInfo != null) {
            List<BookmarkInfo> bookmarkInfoList = BookmarkManager.getInstance().queryBookmarkInfo();

            // The loop goes on after a match, but the result stays true once set.
            for(BookmarkInfo info:bookmarkInfoList) {
                // A name is taken only if another entry directly under the selected folder (not the
                // folder being modified) has exactly this name and a level different from the
                // selected folder's. The check uses the name as typed, not trimmed.
                if(info.parentId == selectedBookmarkInfo.id && info.name.equals(modifiedFolderName) && info.level != selectedBookmarkInfo.level
                        && (modifyingInfo == null || info.id != modifyingInfo.id)) {
                    result = true;
                }
            }
        }

        return result;
    }
}
