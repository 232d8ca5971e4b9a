/*
 * Adapter for the recommend list. newView and bindView forward to createView and fillView, casting
 * the row object to CustomLogoInfo.
 */
package com.telretix.browser.homepage.customlogo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;

/**
 * 推荐列表适配器
 */
public class RecommendAdapter extends BaseListAdapter {

	@Override
	public void bindView(View view, int pos, Object info) {
		fillView(view, pos, (CustomLogoInfo) info);
	}

	@Override
	public View newView(Context context, Object info, ViewGroup parent, int pos) {
		return createView(context, (CustomLogoInfo) info, parent, pos);
	}

	public RecommendAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * info and pos are ignored: every row is a fresh RecommendItem, and its data is applied later
	 * in bindItem.
	 */
	public View createView(Context context, CustomLogoInfo info, ViewGroup parent, int pos) {

		return new RecommendItem(context);
	}

	public void fillView(View view, int pos, CustomLogoInfo info) {

		// The view must have come from createView, or this cast throws.
		RecommendItem item = (RecommendItem) view;
		item.bindItem(info);
	}

}
