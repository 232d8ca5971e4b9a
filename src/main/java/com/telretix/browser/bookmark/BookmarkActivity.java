/*
 * Shows a two-tab pager: a favorites list browsing BookmarkManager's folder tree one level at a
 * time, and a HistoryView. currentFolder is the state the tab shares across its handlers; every
 * redraw goes through showFolder, which looks the folder up again by id so changes made elsewhere
 * appear. The page registers as a bookmark observer in onCreate and unregisters in onDestroy, and
 * change notices are posted to the UI thread before redrawing. Tapping a bookmark or a history
 * entry opens its url through TabViewManager and closes the page.
 */
package com.telretix.browser.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.callback.HistoryActionListener;
import com.telretix.browser.common.ui.CommonTabViewPager;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.history.HistoryItemListener;
import com.telretix.browser.history.HistoryView;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.view.BookmarkFolderMenu;
import com.telretix.browser.view.BookmarkMenu;
import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹和历史记录页面. The favorites page lists one folder at a time: a tap opens a bookmark or
 * goes into a folder, back goes up one folder, a long press shows the bookmark or folder menu. The
 * page shown first follows DEFAULT_BOOKMARK_HISTORY (1 for favorites).
 */
public class BookmarkActivity extends LemonBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ViewPager.OnPageChangeListener, IBookmarkObserver, HistoryItemListener,
        HistoryActionListener {

    private BookmarkListAdapter adapter;
    private BookmarkInfo currentFolder;
    private TextView pathView;
    private View emptyView;
    private HistoryView historyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.menu_favorite);
        titleBar.setOnBackListener(this);

        View bookmarkPage = LayoutInflater.from(this).inflate(R.layout.view_bookmark, null);
        ListView listView = (ListView) bookmarkPage.findViewById(R.id.list);
        adapter = new BookmarkListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        pathView = (TextView) bookmarkPage.findViewById(R.id.bookmark_path_tv);
        emptyView = bookmarkPage.findViewById(R.id.iv_empty_bookmark);
        bookmarkPage.findViewById(R.id.bookmark_path_layout).setOnClickListener(this);
        bookmarkPage.findViewById(R.id.tv_new_folder).setOnClickListener(this);

        historyView = new HistoryView(this);
        historyView.setup(this, null, this, 1);

        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.favorite));
        titles.add(getString(R.string.history));
        List<View> pages = new ArrayList<View>();
        pages.add(bookmarkPage);
        pages.add(historyView);
        CommonTabViewPager pager = (CommonTabViewPager) findViewById(R.id.view_pager);
        pager.setTitles(titles);
        pager.setPageViews(pages);
        // A stored setting of 1 selects page 0 (favorites) and any other value selects page 1
        // (history); onPageSelected writes the setting back, so the page shown last opens first
        // next time.
        pager.setSelectedPage(ConfigManager.getInstance().getDefaultBookmarkHistory() == 1 ? 0 : 1);
        pager.setOnPageChangedListener(this);

        BookmarkManager.getInstance().registerObserver(this);
        // Element 0 of the manager's list is the starting folder, so this assumes the list is
        // never empty; BookmarkStorage recreates a root folder when its file is empty or
        // unreadable.
        showFolder(BookmarkManager.getInstance().queryBookmarkInfo().get(0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on return from other screens, such as new-folder
        // or edit, so their changes show without waiting for a change notice.
        showFolder(currentFolder);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown keeps later change notices from redrawing a destroyed
        // page.
        BookmarkManager.getInstance().unregisterObserver(this);
        historyView.release();
        super.onDestroy();
    }

    /**
     * Shows the folder's entries (looked up again, so the list is current) and the path to it.
     */
    private void showFolder(BookmarkInfo folder) {
        BookmarkManager manager = BookmarkManager.getInstance();
        // The passed entry may be a stale or serialized copy, so the stored entry with the same id
        // is used; if that folder was deleted, the list falls back to element 0.
        currentFolder = manager.queryBookmarkInfoById(folder.id);
        if (currentFolder == null) {
            currentFolder = manager.queryBookmarkInfo().get(0);
        }
        // The adapter keeps the list it is given, so it gets a copy rather than the folder's own
        // children list.
        adapter.updateData(new ArrayList<BookmarkInfo>(currentFolder.getChildBookMarkInfo()));
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        String path = BookmarkUtils.formatFolderName(currentFolder.name);
        // Walks parentId upward until a lookup fails and prepends each name; for folder C inside B
        // inside top folder A, the path reads "A > B > C".
        for (BookmarkInfo info = manager.queryBookmarkInfoById(currentFolder.parentId); info != null;
                info = manager.queryBookmarkInfoById(info.parentId)) {
            path = BookmarkUtils.formatFolderName(info.name) + " > " + path;
        }
        pathView.setText(path);
    }

    @Override
    public void notifyBookmarkChanged(final int resId, List<BookmarkInfo> infoList, boolean needSync) {
        // runOnUiThread runs the redraw at once on the UI thread or posts it from any other
        // thread; infoList and needSync are not used here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.getInstance().show(resId);
                showFolder(currentFolder);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's copy of the folder's children, which is the order
        // shown on screen.
        BookmarkInfo info = adapter.getData().get(position);
        if (info.isFolder()) {
            showFolder(info);
        } else {
            onClick(info.url);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BookmarkInfo info = adapter.getData().get(position);
        if (info.isFolder()) {
            new BookmarkFolderMenu(this, info, view).showAt(0);
        } else {
            new BookmarkMenu(this, info, view).showAt(0);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_img_back:
                finish();
                break;
            case R.id.bookmark_path_layout:
                // Tapping the path bar behaves like back: it goes up one folder, or closes the
                // page in the top folder.
                onBackPressed();
                break;
            case R.id.tv_new_folder:
                Intent intent = new Intent(this, BookmarkCreateNewFolderActivity.class);
                // The current folder is sent as a Serializable extra; its children list is
                // transient, so only the folder's own fields go with it.
                intent.putExtra("info", currentFolder);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
        }
    }

    /**
     * Goes up one folder; in the top folder it closes the page.
     */
    @Override
    public void onBackPressed() {
        // The top folder's parentId matches no stored entry, so the lookup returns null there and
        // the page closes.
        BookmarkInfo parent = BookmarkManager.getInstance().queryBookmarkInfoById(currentFolder.parentId);
        if (parent != null) {
            showFolder(parent);
        } else {
            super.onBackPressed();
        }
    }

    // 打开历史或书签的网址
    @Override
    public void onClick(String url) {
        // The url opens in the browser tab and this page closes, so control returns to the
        // browser.
        TabViewManager.getInstance().openUrl(url, null);
        finish();
    }

    @Override
    public void onCheckedChange() {
        // History check changes are forwarded so the history view can update its selection state.
        historyView.syncSelection();
    }

    // The history rows' long-press menu is shown for this screen, which has no edit mode to follow.
    @Override
    public void onEditStateChanged(boolean isEditing) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 stores 1 (favorites) and page 1 stores 0 (history), the same mapping onCreate
        // reads back.
        ConfigManager.getInstance().setDefaultBookmarkHistory(position == 0 ? 1 : 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
