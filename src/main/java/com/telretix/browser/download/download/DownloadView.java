/*
 * Download list screen: startLoading creates the adapter, registers this view as a
 * DownloadManager2 listener and asks for the items. Loaded items are sorted by descending id into
 * items, and RefreshTask hands them to the adapter on the UI thread and switches the empty view.
 * Add and remove events reload the whole list, while status and progress events go straight to the
 * row view the adapter holds for that id. Edit mode, select-all, counts and deletion all work on
 * the isChecked flags in items.
 */
package com.telretix.browser.download.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telretix.browser.download_refactor.DownloadItemInfo;
import com.telretix.browser.download_refactor.DownloadManager2;
import com.telretix.browser.download_refactor.adapter.DownloadListAdapter;
import com.telretix.browser.download_refactor.listener.DownloadListener2;
import com.telretix.browser.download_refactor.listener.DownloadUIDelegate;
import com.telretix.browser.manager.ThreadManager;
import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.Collections;

public class DownloadView extends RelativeLayout implements DownloadListener2 {

	/**
	 * Null until startLoading, so setEditMode, selectAll and the status and progress callbacks
	 * need startLoading to have run.
	 */
	DownloadListAdapter downloadAdapter;

	/**
	 * Replaced as a whole by onItemsLoaded; RefreshTask reads it on the UI thread.
	 */
	ArrayList<DownloadItemInfo> items = new ArrayList<DownloadItemInfo>();
	private ListView listView;
	private View emptyView;

	public DownloadView(Context context) {
		this(context, null);
	}

	public DownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	DownloadUIDelegate uiDelegate;

	private void initView() {
		inflate(getContext(), R.layout.view_download, this);
		findViews();
	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.lv_downloading);
		emptyView = findViewById(R.id.import_bookmark_rl);
	}

	public void setDownloadUIDelegate(DownloadUIDelegate uiDelegate) {
		this.uiDelegate = uiDelegate;
	}

	public void startLoading() {
		downloadAdapter = new DownloadListAdapter(getContext());
		listView.setAdapter(downloadAdapter);
		DownloadManager2.getInstance().registerListener(this);
		DownloadManager2.getInstance().loadDownloadItems();
	}

	public void refreshData() {
	    ThreadManager.runOnUiThread(new RefreshTask(this));
    }

	public void updateEmptyState() {
		if (items.isEmpty()) {
			emptyView.setVisibility(VISIBLE);
			listView.setVisibility(GONE);
		} else {
			emptyView.setVisibility(GONE);
			listView.setVisibility(VISIBLE);
		}
	}

	public void setEditMode(boolean editing) {
		downloadAdapter.setEditMode(editing);
	}

	public void selectAll(boolean isChecked) {
		downloadAdapter.setAllChecked(isChecked);
	}

	/**
	 * False for an empty list; otherwise true only when every item is checked, stopping at the
	 * first unchecked one.
	 */
	public boolean isAllChecked() {
		boolean b = false;

		if (!items.isEmpty()) {
			b = true;
			for (int i = 0; i < items.size(); i++) {
				if (!items.get(i).isChecked) {
					b = false;
					break;
				}
			}
		}
		return b;
	}

	public int getCheckItemCount() {
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isChecked) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Collects checked ids in list order, e.g. ids 9, 7, 4 with 7 and 4 checked give {7, 4}. An
	 * empty list makes no call, but a list with nothing checked still passes an empty array.
	 */
	public void deleteChecked(boolean deleteFile) {
		ArrayList<Long> ids = new ArrayList<Long>();
		long[] downloadIds;

		if (!items.isEmpty()) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).isChecked) {
					ids.add(items.get(i).mId);
				}
			}

			downloadIds = new long[ids.size()];
			for (int i = 0; i < downloadIds.length; i++) {
				downloadIds[i] = ids.get(i);
			}
			DownloadManager2.getInstance().deleteDownloads(downloadIds, deleteFile);
		}
	}

	public boolean hasItems() {
		return items != null && !items.isEmpty();
	}

	@Override
	public void onItemsLoaded(ArrayList<DownloadItemInfo> allItems) {
		// A null list keeps the current items, yet the refresh still runs.
		if (allItems != null) {
			this.items = allItems;
			Collections.sort(items, new IdDescComparator(this));
		}
		refreshData();
	}

	@Override
	public void onItemAdded(boolean success, long downloadId, DownloadItemInfo itemInfo) {
		// Adding and removing both reload every item instead of patching the current list.
		DownloadManager2.getInstance().loadDownloadItems();
	}

	@Override
	public void onItemsRemoved(boolean success, long[] downloadIds) {
		DownloadManager2.getInstance().loadDownloadItems();
	}

	@Override
	public void onStatusChanged(long downloadId, int oldStatus, int newStatus) {
		// Items the adapter doesn't know are ignored, and a row is only rebound when the adapter
		// holds a view for that id.
		DownloadItemInfo itemInfo = downloadAdapter.getItemInfo(downloadId);
		if (itemInfo == null) {
		    return;
        }

		final DownloadItem downloadItem = downloadAdapter.getItemView(downloadId);
		if (downloadItem != null) {
            ThreadManager.runOnUiThread(new BindItemTask(this, downloadItem, itemInfo));
		}
	}

	@Override
	public void onProgressChanged(long downloadId, long current, long total, long speed) {
		// updateProgress itself checks the id against the row's bound item and posts the view
		// changes to the UI thread.
		DownloadItem downloadItem = downloadAdapter.getItemView(downloadId);
		if (downloadItem != null) {
			downloadItem.updateProgress(downloadId, current, total, speed);
		}
	}
}
