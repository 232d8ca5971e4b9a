/*
 * Creates one SavedPageItem per row and binds a SavedPageEntry to it. It keeps an edit-mode flag
 * that is copied into each row at bind time. Changing the flag or the checks notifies the list, so
 * the visible rows rebind and follow the change.
 */
package com.telretix.browser.download.savedpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;

public class SavedPageAdapter extends BaseListAdapter {
	private boolean editMode;

	@Override
	public void bindView(View view, int position, Object item) {
		SavedPageEntry entry = (SavedPageEntry) item;
		bindItemView(view, position, entry);
	}

	@Override
	public View newView(Context context, Object item, ViewGroup parent,
			int layoutId) {
		SavedPageEntry entry = (SavedPageEntry) item;
		return createItemView(context, entry, parent, layoutId);
	}

	public SavedPageAdapter(Context context) {
		super(context);
	}

	public View createItemView(Context context, SavedPageEntry entry,
			ViewGroup parent, int layoutId) {
		// layoutId is ignored; each row inflates its own layout.
		return new SavedPageItem(context);
	}

	public void bindItemView(View view, int position, SavedPageEntry entry) {
		SavedPageItem savedPageItem = (SavedPageItem) view;
		// This must be set before bindEntry, which reads editMode to decide whether the checkbox
		// is shown.
		savedPageItem.editMode = editMode;
		savedPageItem.bindEntry(entry);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}
	
	/**
	 * The flag is written into the entries themselves; the rebind then moves the checkboxes to
	 * match.
	 */
	public void setAllChecked(boolean state) {
		for (int i = 0; i < mData.size(); i++) {
			((SavedPageEntry) mData.get(i)).checked = state;
		}
		notifyDataSetChanged();
	}
}
