/*
 * Shows a list of folders and acts on the tapped one according to the TYPE extra. For the
 * edit-folder, new-folder and add-bookmark types, a tap returns the chosen folder as the activity
 * result. For the move type, the entries passed in SELECTED_BOOKMARK_INFO_LIST are moved into the
 * tapped folder through BookmarkManager, and the screen closes. Before display, initData removes
 * url entries and the moved or edited folders, with all their descendants, so a folder cannot be
 * picked as its own target.
 */
package com.telretix.browser.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookmarkSavePathActivity extends LemonBaseActivity implements View.OnClickListener {

    private final static String TAG = BookmarkSavePathActivity.class.getSimpleName();

    public static final String SELECTED_BOOKMARK_INFO = "info";

    public static final String SELECTED_BOOKMARK_INFO_LIST = "info_list";

    public static final String TYPE = "type";

    public static final String TYPE_NEW_FOLDER = "type_new_folder";

    public static final String TYPE_ADD_BOOKMARK = "type_add_bookmark";

    public static final String TYPE_MOVE = "type_move";

    public static final String TYPE_EDIT_FOLDER = "type_modify_folder";

    String type;

    List<BookmarkInfo> bookMarkInfoList;

    private ListView treeView;

    private CommonTitleBar titleBar;

    private BookmarkInfo savePathBookmarkInfo;

    TreeViewAdapter treeViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_save_path_layout);
        // initData must come first because it builds treeViewAdapter, which initViews attaches.
        // setListeners needs the views that initViews finds.
        initData();
        initViews();
        setListeners();
    }

    /**
     * 必须在 initViews 之后执行
     */
    private void setListeners() {
        treeView.setOnItemClickListener(mOnItemClickListener);
        titleBar.setOnButtonListener(this);
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BookmarkInfo item = treeViewAdapter.getItem(position);
            // Edit, new-folder and add types return the tapped folder, and edit also sends back
            // the passed list. Any other type goes to changeMarkSavePath, but only when a list was
            // passed.
            if (!type.equals(TYPE_EDIT_FOLDER) && !type.equals(TYPE_NEW_FOLDER) && !type.equals(TYPE_ADD_BOOKMARK)) {
                if (bookMarkInfoList != null) {
                    changeMarkSavePath(item);
                }
            } else {
                Intent data = new Intent();
                data.putExtra(SELECTED_BOOKMARK_INFO, item);
                if (type.equals(TYPE_EDIT_FOLDER)) {
                    data.putExtra(SELECTED_BOOKMARK_INFO_LIST, (Serializable)bookMarkInfoList);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        }
    };

    /**
     * 迁移书签
     */
    final void changeMarkSavePath(BookmarkInfo item) {
        // At level 10 or less everything moves. Deeper than 10, the folders are removed from the
        // selection with a toast and only url entries move. Example: moving one folder and one url
        // into a level 11 folder moves just the url.
        if (item.level > 10) {
            List<BookmarkInfo> bookmarkFolders = BookmarkManager.getInstance().getFolders(bookMarkInfoList);
            // 层级超过限制时移除其中的文件夹并提示
            if (!bookmarkFolders.isEmpty()) {
                bookMarkInfoList.removeAll(bookmarkFolders);
                CustomToast.getInstance().show(getString(R.string.cannot_create_folder_tip));
            }
        }
        // Only the move type changes storage; any other type reaching here just closes.
        if (type.equals(TYPE_MOVE)) {
            BookmarkManager.getInstance().changeBookmarkSavePath(item, bookMarkInfoList);
        }
        finish();
    }

    private void initData() {
        savePathBookmarkInfo = (BookmarkInfo)getIntent().getSerializableExtra(SELECTED_BOOKMARK_INFO);
        // Without a passed folder, the first stored entry becomes the current path given to the
        // adapter.
        if (savePathBookmarkInfo == null) {
            savePathBookmarkInfo = BookmarkManager.getInstance().queryBookmarkInfo().get(0);
        }
        // Null when the caller passes no list; filterBookmarks and the click handler both check
        // for that.
        bookMarkInfoList = (List<BookmarkInfo>)getIntent().getSerializableExtra(SELECTED_BOOKMARK_INFO_LIST);
        type = getIntent().getStringExtra(TYPE);
        List<BookmarkInfo> originalList = BookmarkManager.getInstance().queryBookmarkInfo();
        filterBookmarks(originalList);
    }

    /**
     * 生成过滤方案
     * 
     * @param originalList
     */
    private void filterBookmarks(List<BookmarkInfo> originalList) {

        long start = System.currentTimeMillis();

        BookmarkInfo modifyInfo = null;
        // A single selected entry and a longer list are pruned the same way; this branch only
        // skips the loop.
        if (bookMarkInfoList != null && bookMarkInfoList.size() == 1) {
            modifyInfo = bookMarkInfoList.get(0);
        }

        // A copy of the full list from which url entries are removed, so only folders stay
        // selectable.
        ArrayList<BookmarkInfo> items = new ArrayList<BookmarkInfo>(originalList);
        for (BookmarkInfo bookmarkInfo : originalList) {
            if ("url".equals(bookmarkInfo.type)) {
                items.remove(bookmarkInfo);
            }
        }
        if (modifyInfo != null) {
            deleteModifyChildFolders(originalList, items, modifyInfo);
        } else if (bookMarkInfoList != null) {
            for (BookmarkInfo b : bookMarkInfoList) {
                deleteModifyChildFolders(originalList, items, b);
            }
        }

        treeViewAdapter = new TreeViewAdapter(items, this, savePathBookmarkInfo);

        long end = System.currentTimeMillis();
        LogUtils.logDebug(TAG, "耗时" + (end - start));
    }

    /**
     * 删除修改文件夹子文件
     * 
     * @param originalList
     * @param items
     * @param info
     */
    private void deleteModifyChildFolders(List<BookmarkInfo> originalList, List<BookmarkInfo> items,
            BookmarkInfo info) {
        // Finds info in the full list by equals, removes it from items, then recurses through its
        // children so every descendant folder goes too. Example: editing folder A, whose child B
        // has child C, removes A, B and C.
        for (int i = 0; i < originalList.size(); i++) {
            BookmarkInfo tmpBookmarkInfo = originalList.get(i);
            if (tmpBookmarkInfo.equals(info)) {
                if (tmpBookmarkInfo.getChildBookMarkInfo().size() == 0) {
                    items.remove(tmpBookmarkInfo);
                    return;
                } else {
                    items.remove(tmpBookmarkInfo);
                    deleteChildrenBookmark(originalList, items, tmpBookmarkInfo.getChildBookMarkInfo());
                }
            }
        }
    }

    private void deleteChildrenBookmark(List<BookmarkInfo> originalList, List<BookmarkInfo> items,
            List<BookmarkInfo> childBookMarkInfo) {
        // Only children that also appear in the full list are followed, and each match recurses
        // through deleteModifyChildFolders.
        for (BookmarkInfo tmpBookMarkInfo : originalList) {
            for (BookmarkInfo info : childBookMarkInfo) {
                if (info.equals(tmpBookMarkInfo)) {
                    deleteModifyChildFolders(originalList, items, info);
                }
            }
        }
    }

    private void initViews() {
        treeView = (ListView)findViewById(R.id.bookmark_save_path_listView);
        treeView.setAdapter(treeViewAdapter);
        titleBar = (CommonTitleBar)findViewById(R.id.bookmark_save_path_title_bar);
        titleBar.setTitle(getString(R.string.bookmark_select_path));
        titleBar.setSettingVisible(false);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar back button is handled; it closes without setting a result.
        switch (v.getId()) {
            case R.id.common_img_back:
                finish();
            default:
                break;
        }
    }
}
