/*
 * List adapter for LogoRecord entries: newView builds a fresh ClassifyItem for each row, and
 * bindView fills that view from the row's record through setItem.
 */
package com.telretix.browser.homepage.customlogo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;

/**
 * 分类adapter
 *
 */

public class ClassifyAdapter extends BaseListAdapter<LogoRecord> {

	@Override
	public void bindView(View view, int position, LogoRecord item) {
		bindItemView(view, position, item);
	}

	@Override
	public View newView(Context context, LogoRecord item, ViewGroup parent, int position) {
		return createItemView(context, item, parent, position);
	}

	public ClassifyAdapter(Context context) {
		super(context);
	}

	public View createItemView(Context context, LogoRecord item, ViewGroup parent, int position) {
		return new ClassifyItem(context);
	}

	/**
	 * The cast expects itemView to come from createItemView, so an override of createItemView must
	 * still return a ClassifyItem.
	 */
	public void bindItemView(View itemView, int position, LogoRecord entity) {
		((ClassifyItem) itemView).setItem(entity);
	}

}
