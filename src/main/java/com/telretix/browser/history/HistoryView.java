/*
 * Screen listing browsing history, in mode 1 for normal history and in mode 2 for address records,
 * where a trash button clears them. setup must be called once after construction: it inflates the
 * layout, wires the views, starts an async load of up to 200 entries and registers the view with
 * HistoryManager; release undoes that registration. Loaded rows reach the adapter through
 * HistoryLoadCallback and UpdateHistoryRunnable. Deleting selected rows goes through
 * deleteSelected, then confirmDelete, then ConfirmDeleteListener, which asks HistoryManager to
 * delete by url.
 */
package com.telretix.browser.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.telretix.browser.common.ui.CommonBottomBar3;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.callback.HistoryActionListener;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoryView extends LinearLayout implements Reloadable {

    private RelativeLayout background;

    private View titleBar;
    private View separatorLine;
    private View separatorLineTop;
    private View importBar;
    // 垃圾桶按钮
    private View trashButton;

    private StickyListHeadersListView listView;
    private HistoryActionListener source;
    private HistoryItemListener listener;
    /**
     * Told after every applied load, through UpdateHistoryRunnable.
     */
    OnDeleteListener deleteListener;

    // 删除、选择全部两个功能按钮
    CommonBottomBar3 bottomBar;
    // 1: 普通模式, 2: 访问记录模式
    private int mode = 1;
    /**
     * Null until setup runs loadData, so syncSelection, updateEmptyState and isEmpty all need
     * setup first.
     */
    HistoryAdapter adapter;
    /**
     * Static and shared by every view; HistoryItem passes it to the long-press menu.
     */
    public static int lastMode;

    public HistoryView(Context context) {
        this(context, null);
    }

    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(HistoryItemListener itemListener, OnDeleteListener listener, HistoryActionListener actionListener, int mode) {
        // Inflation comes first because initViews looks up the inflated children. mode is stored
        // before initViews because it decides the trash button's visibility.
        LayoutInflater.from(getContext()).inflate(R.layout.view_history, this);
        this.listener = itemListener;
        this.deleteListener = listener;
        this.source = actionListener;
        this.mode = mode;
        initViews();
        loadData();
    }

    /**
     * Balances the addListener call made in loadData.
     */
    public void release() {
        // 注销对数据库的监听
        HistoryManager.getInstance().removeListener(this);
    }

    private void initViews() {
        background = (RelativeLayout) findViewById(R.id.rl_background);

        titleBar = findViewById(R.id.title);
        separatorLine = findViewById(R.id.separate_line);
        separatorLineTop = findViewById(R.id.separate_line_top);
        importBar = findViewById(R.id.import_bookmark_rl);
        trashButton = findViewById(R.id.trash);
        listView = (StickyListHeadersListView) findViewById(R.id.list);
        listView.setDividerHeight(0);
        listView.setOnHeaderClickListener(new HeaderClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        bottomBar = (CommonBottomBar3) findViewById(R.id.bottom_bar);
        bottomBar.getDeleteBtn().setOnClickListener(new ThrottledClickListener(this));
        bottomBar.getCheckAllBtn().setOnClickListener(new SelectAllClickListener(this));
        // 默认删除按钮为禁用状态
        bottomBar.setDeleteBtnEnabled(false);

        // 如果是访问记录，则显示回收站按钮
        if (mode == 2) {
            // The trash click only opens the clear-visited confirmation, via TrashClickListener.
            trashButton.setVisibility(VISIBLE);
            trashButton.setOnClickListener(new TrashClickListener(this));
        } else {
            trashButton.setVisibility(GONE);
        }

    }

    /**
     * Collects the url of every selected entry in adapter order, keeping duplicates. With none
     * selected, a toast is shown instead of a dialog.
     */
    final void deleteSelected() {
        List data = adapter.getData();
        List selectedUrls = new ArrayList();

        HistoryEntry entry;
        for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
            entry = (HistoryEntry) iterator.next();
            if (entry.selected) {
                selectedUrls.add(entry.url);
            }
        }

        if (selectedUrls.size() > 0) {
            confirmDelete(selectedUrls);
        } else {
            CustomToast.getInstance().show(R.string.delete_not_select);
        }
    }

    /**
     * Deletion happens only from the OK button; cancel just closes the dialog.
     */
    private void confirmDelete(final List<String> urls) {
        CommonDialog dialog = new CommonDialog(getContext(), getContext().getString(R.string.tips),
                getContext().getString(R.string.history_clean_content));
        dialog.setNegativeButton(getContext().getString(R.string.cancel), new DismissDialogListener(this, dialog));
        dialog.setPositiveButton(getContext().getString(R.string.ok), new ConfirmDeleteListener(this, dialog, urls));
        dialog.show();
    }

    /**
     * OK is handled by ClearConfirmListener; cancel only dismisses the dialog.
     */
    final void confirmClearVisited() {
        CommonDialog dialog = new CommonDialog(getContext(), getContext().getString(R.string.tips),
                getContext().getString(R.string.history_clean_visited));
        dialog.setNegativeButton(getContext().getString(R.string.cancel), new DismissVisitedDialogListener(this, dialog));
        dialog.setPositiveButton(getContext().getString(R.string.ok), new ClearConfirmListener(this, dialog));
        dialog.show();
    }

    private void loadData() {
        // Each loadData creates a new adapter, while reload keeps the existing one and only
        // re-queries.
        adapter = new HistoryAdapter(getContext(), source);
        adapter.setListener(listener);
        listView.setAdapter(adapter);

        // 数据部分异步加载
        LogUtils.logInfo("HistoryView", "queryHistoryAsync() begin time:" + String.valueOf(System.currentTimeMillis()));

        // 从数据库中读取历史
        if (mode == 2) {
            // Mode 2 reads address history and other modes the default history, 200 entries either
            // way. Results arrive later through HistoryLoadCallback.
            HistoryManager.getInstance().queryAddressHistoryAsync(200, new HistoryLoadCallback(this));
        } else {
            HistoryManager.getInstance().queryHistoryAsyncDefault(200, new HistoryLoadCallback(this));
        }

        // 注册对数据库的监听
        HistoryManager.getInstance().addListener(this);
    }

    @Override
    public void reload() {
        // Runs the same queries as loadData, without creating an adapter or registering again.
        if (mode == 2) {
            HistoryManager.getInstance().queryAddressHistoryAsync(200, new HistoryLoadCallback(this));
        } else {
            HistoryManager.getInstance().queryHistoryAsyncDefault(200, new HistoryLoadCallback(this));
        }
    }

    // 选择状态发生改变后，全选checkbox和删除按钮的状态也应该改变
    public boolean syncSelection() {
        // Returns whether every row is selected, after mirroring that onto the select-all box.
        // Delete is enabled when at least one row is selected.
        boolean all = adapter.isAllSelected();

        bottomBar.setCheckAll(all);
        boolean hasSelected = adapter.hasSelected();
        bottomBar.setDeleteBtnEnabled(hasSelected);
        return all;
    }

    final void updateEmptyState() {
        // With no rows the trash button is always hidden. An empty mode 1 shows the import bar on
        // the empty-view color, and an empty mode 2 shows the title bar and both separators on a
        // transparent background. With rows, those bars are hidden, the trash button returns in
        // mode 2 only, and the background turns transparent.
        if (adapter.getCount() == 0) {
            trashButton.setVisibility(GONE);
            if (mode == 1) {
                importBar.setVisibility(VISIBLE);
                background.setBackgroundColor(getResources().getColor(R.color.empty_view_background_color));
            } else {
                titleBar.setVisibility(VISIBLE);
                separatorLine.setVisibility(VISIBLE);
                separatorLineTop.setVisibility(VISIBLE);
                setTransparentBackground();
            }
        } else {
            titleBar.setVisibility(GONE);
            separatorLine.setVisibility(GONE);
            separatorLineTop.setVisibility(GONE);
            importBar.setVisibility(GONE);
            if (mode == 2) {
                trashButton.setVisibility(VISIBLE);
            }
            setTransparentBackground();
        }
    }

    private void setTransparentBackground() {
        background.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public boolean isEmpty() {
        return adapter.getCount() == 0;
    }

}
