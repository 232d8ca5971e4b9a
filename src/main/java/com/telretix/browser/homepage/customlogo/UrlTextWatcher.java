/*
 * Watches the add-URL fields and enables the add button only when both the title and the URL are
 * non-blank after trimming. The before and during hooks are left empty.
 */
package com.telretix.browser.homepage.customlogo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * @des 添加url网址监听 */
class UrlTextWatcher implements TextWatcher {

	final CustomUrlAddView view;

	UrlTextWatcher(CustomUrlAddView view){
		this.view =view;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both fields are read on each change, so one watcher serves either field. For example, a
		// title of spaces with URL "abc" trims to empty and disables the button.
		String title = view.titleEdit.getText().toString();
		String url = view.urlEdit.getText().toString();
		if (!TextUtils.isEmpty(title)) {
			title = title.trim();
		}
		if (!TextUtils.isEmpty(url)) {
			url = url.trim();
		}
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
			view.addButton.setEnabled(true);
		} else {
			view.addButton.setEnabled(false);
		}
	}
}
