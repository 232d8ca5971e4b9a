/*
 * Implements a CommonTabViewPager that hides the soft keyboard on every dispatched touch, then
 * calls an optional Finishable.
 */
package com.telretix.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.telretix.browser.common.ui.CommonTabViewPager;
import com.telretix.browser.callback.Finishable;

public class HideIMTabViewPager extends CommonTabViewPager {
	private Finishable imListener;

	public HideIMTabViewPager(Context context) {
		super(context);
		// Both constructors apply the same style value, so the pager looks the same whether
		// created in code or inflated from XML.
		setStyle(1);
	}

	public HideIMTabViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setStyle(1);
	}

	public void setHideImListener(Finishable listener) {
		imListener = listener;
	}

	/**
	 * 软键盘隐藏：如果软键盘在Activity的Window上的时候，用户点击软键盘以外区域隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// This runs before super on every event of the gesture, so finish may be called many times
		// per swipe.
		hideKeyboard();
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 隐藏键盘
	 *
	 */
	private void hideKeyboard() {
		// 隐藏软键盘
		((InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getWindowToken(), 0);
		if (imListener != null) {
			imListener.finish();
		}

	}

}
