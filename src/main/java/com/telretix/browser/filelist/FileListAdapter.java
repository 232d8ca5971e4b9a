/*
 * Adapter that turns FileEntry items into FileItemView rows: newView builds a row wired to the
 * adapter's ListRefreshListener, and bindView fills it with the item.
 */
package com.telretix.browser.filelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;

public class FileListAdapter extends BaseListAdapter {

	private ListRefreshListener listener;
	
	public FileListAdapter(Context context, ListRefreshListener listener)
	{
		super(context);
		this.listener = listener;
	}
	
	@Override
	public View newView(Context context, Object item,
			ViewGroup parent, int position) {
		return createView(context, (FileEntry) item, parent, position);
	}

	@Override
	public void bindView(View view, int position, Object item) {
		// Items must be FileEntry and views passed here FileItemView, or the casts throw
		// ClassCastException.
		bindItem(view, position, (FileEntry) item);
	}

	public View createView(Context context, FileEntry item,
			ViewGroup parent, int position) {
		return new FileItemView(context, listener);
	}

	public void bindItem(View view, int position, FileEntry item) {
		FileItemView itemView = (FileItemView) view;
		itemView.bind(item);
	}
}
