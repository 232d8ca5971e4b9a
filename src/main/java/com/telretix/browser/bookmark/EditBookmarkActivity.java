/*
 * Edits one bookmark's name, url and folder, then passes the result to BookmarkManager. bookmarkId
 * -1 means add; any other value updates that entry. folder arrives as a Serializable copy, without
 * children, and only its id, level and name are used. Picking another folder is a round trip:
 * BookmarkSavePathActivity is started for a result, and onActivityResult replaces folder and its
 * label.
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

/**
 * 添加或修改书签. Extras: "name" and "url" fill the fields, "info" is the folder to save in (the
 * top folder when absent), and "id" marks an existing bookmark that is changed instead of added.
 */
public class EditBookmarkActivity extends LemonBaseActivity implements View.OnClickListener {

    private static final int REQUEST_SELECT_SAVE_PATH = 1;

    private EditText nameEdit;
    private EditText urlEdit;
    private TextView pathView;
    private BookmarkInfo folder;
    private int bookmarkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bookmark);

        Intent intent = getIntent();
        // -1 is the add-mode marker that save and the title both test.
        bookmarkId = intent.getIntExtra("id", -1);
        folder = (BookmarkInfo) intent.getSerializableExtra("info");
        if (folder == null) {
            // Element 0 of the manager's list serves as the default folder when no folder extra is
            // given.
            folder = BookmarkManager.getInstance().queryBookmarkInfo().get(0);
        }

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(bookmarkId == -1 ? R.string.menu_add_favorite : R.string.edit);
        titleBar.setSettingVisible(true);
        titleBar.setSettingTxt(R.string.save);
        titleBar.setOnButtonListener(this);

        nameEdit = (EditText) findViewById(R.id.et_name);
        urlEdit = (EditText) findViewById(R.id.et_url);
        nameEdit.setText(intent.getStringExtra("name"));
        urlEdit.setText(intent.getStringExtra("url"));
        pathView = (TextView) findViewById(R.id.bookmark_fav_path_tv);
        // Only the chosen folder's own name is shown, not the path to it.
        pathView.setText(BookmarkUtils.formatFolderName(folder.name));
        findViewById(R.id.Rl_choose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img_back:
                finish();
                break;
            case R.id.Rl_choose:
                Intent intent = new Intent(this, BookmarkSavePathActivity.class);
                intent.putExtra(BookmarkSavePathActivity.TYPE, BookmarkSavePathActivity.TYPE_ADD_BOOKMARK);
                // The current folder is passed along so the chooser starts from the present
                // choice.
                intent.putExtra(BookmarkSavePathActivity.SELECTED_BOOKMARK_INFO, folder);
                startActivityForResult(intent, REQUEST_SELECT_SAVE_PATH);
                break;
            case R.id.common_tv_setting:
                save();
                break;
        }
    }

    /**
     * An empty url is refused; an empty name takes the url. Adding a url already stored moves it
     * into the chosen folder under the new name.
     */
    private void save() {
        String name = nameEdit.getText().toString().trim();
        String url = urlEdit.getText().toString().trim();
        // The url is trimmed first, so a url made only of spaces counts as empty.
        if (TextUtils.isEmpty(url)) {
            CustomToast.getInstance().show(R.string.menu_add_favorite_failed_illegalChar);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            name = url;
        }
        BookmarkManager manager = BookmarkManager.getInstance();
        if (bookmarkId == -1 && manager.isUrlExist(url)) {
            // Reusing the stored entry's id turns the add into an update, so this screen never
            // stores the same url twice.
            bookmarkId = manager.queryBookmarkInfoByUrl(url).id;
        }
        if (bookmarkId != -1) {
            // folder.level + 1 is the level a child of the chosen folder has.
            manager.updateBookmarkById(bookmarkId, name, url, folder.id, folder.level + 1);
        } else {
            manager.addBookmark(name, url, folder.id, folder.level + 1, "url");
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser, or one returning no data, leaves the current folder unchanged.
        if (requestCode == REQUEST_SELECT_SAVE_PATH && resultCode == Activity.RESULT_OK && data != null) {
            BookmarkInfo info = (BookmarkInfo) data.getSerializableExtra(BookmarkSavePathActivity.SELECTED_BOOKMARK_INFO);
            if (info != null) {
                folder = info;
                pathView.setText(BookmarkUtils.formatFolderName(folder.name));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
