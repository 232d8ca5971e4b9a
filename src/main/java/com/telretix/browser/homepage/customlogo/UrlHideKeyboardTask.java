/*
 * Hides the soft keyboard for the focused view in CustomUrlAddView's activity. The context must be
 * an Activity, and with no focused view the task does nothing.
 */
package com.telretix.browser.homepage.customlogo;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * @des 隐藏软键盘
 */
class UrlHideKeyboardTask implements Runnable{

	final CustomUrlAddView view;

	UrlHideKeyboardTask(CustomUrlAddView view){
		this.view =view;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) (view.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && ((Activity) view.getContext()).getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(((Activity) view.getContext()).getCurrentFocus().getWindowToken(), 0);
		}
	}
}
