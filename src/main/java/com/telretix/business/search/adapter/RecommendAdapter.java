/*
 * Lists Suggestion objects as RecommendItem rows. createView builds an empty row, and bindItem
 * then gives it the click and remove handlers and the current query before binding the suggestion.
 * A row reused for another position picks up whatever query is set at that moment.
 */
package com.telretix.business.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;
import com.telretix.browser.history.HistoryItemListener;
import com.telretix.business.search.HistoryRemover;
import com.telretix.business.search.suggestion.Suggestion;

public class RecommendAdapter extends BaseListAdapter {
	private String query;
	private HistoryItemListener historyClickListener;
	private HistoryRemover removeListener;

	/**
	 * Takes effect on rows bound after the call; rows already bound keep the query they were
	 * given.
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	public RecommendAdapter(Context context) {
		super(context);
	}

	public void setHandlers(HistoryItemListener historyClickListener,
			HistoryRemover removeListener) {
		this.historyClickListener = historyClickListener;
		this.removeListener = removeListener;
	}

	@Override
	public View newView(Context context, Object object, ViewGroup parent,
			int position) {
		return createView(context, (Suggestion) object, parent, position);
	}

	@Override
	public void bindView(View convertView, int position, Object object) {
		bindItem(convertView, position, (Suggestion) object);
	}

	public View createView(Context context, Suggestion entry, ViewGroup parent,
			int position) {
		return new RecommendItem(context);
	}

	public void bindItem(View convertView, int position, Suggestion entry) {
		RecommendItem item = (RecommendItem) convertView;
		// Must run before bind, because bind reads the query to decide whether to start the fetch
		// tasks; with a null query no fetch starts.
		item.configure(historyClickListener, removeListener, query);
		item.bind(entry);
	}
}
