/*
 * Feeds HistoryEntry objects from a BaseListAdapter into HistorySearchItem rows. newView and
 * bindView cast the untyped item to HistoryEntry and hand it on to createView and bindItem. A row
 * gets the query listener when it is created, not when it is bound.
 */
package com.telretix.business.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;
import com.telretix.business.search.HistoryEntry;
import com.telretix.business.search.QueryListener;
import com.telretix.business.search.view.HistorySearchItem;

public class HistorySearchAdapter extends BaseListAdapter {
	private QueryListener listener;

	public HistorySearchAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	/**
	 * Only rows created after this call get the listener, since createView passes it at creation.
	 */
	public void setListener(QueryListener listener) {
		this.listener = listener;
	}

	@Override
	public View newView(Context context, Object object, ViewGroup parent,
			int position) {
		return createView(context, (HistoryEntry) object, parent, position);
	}

	@Override
	public void bindView(View convertView, int position, Object object) {
		bindItem(convertView, position, (HistoryEntry) object);
	}

	public View createView(Context context, HistoryEntry entry, ViewGroup parent,
			int position) {
		HistorySearchItem item = new HistorySearchItem(context);
		item.setListener(listener);
		return item;
	}

	public void bindItem(View convertView, int position, HistoryEntry entry) {
		// convertView must be a row made by createView, or this cast fails.
		HistorySearchItem todoItem = (HistorySearchItem) convertView;
		todoItem.bind(entry);
	}
}
