/*
 * Adapts SearchEngineDialog's engines list to its ListView, reporting zero rows while the list is
 * null, using the row position as id and building row views with the dialog's createRowView.
 */
package com.telretix.browser.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class SearchEngineAdapter extends BaseAdapter {
	final SearchEngineDialog dialog;

	SearchEngineAdapter(SearchEngineDialog searchEngineDialog) {
		dialog = searchEngineDialog;
	}

	@Override
	public int getCount() {
		return dialog.engines == null ? 0 : dialog.engines.size();
		
	}

	@Override
	public Object getItem(int row) {
		return dialog.engines == null ? null : dialog.engines.get(row);
	}

	@Override
	public long getItemId(int row) {
		return row;
	}

	@Override
	public View getView(int row, View view, ViewGroup parent) {
		return dialog.createRowView(row, view, parent);
	}
}
