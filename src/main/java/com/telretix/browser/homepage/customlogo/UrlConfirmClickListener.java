/*
 * Confirm button handler for the add-URL dialog. saveUrl runs before dismiss, so it reads
 * CustomUrlAddView while the dialog is still showing.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

/** @des 添加url,点击确认监听事件 */
class UrlConfirmClickListener implements View.OnClickListener {

	final CustomUrlAddView view;

	final CommonDialog dialog;

	UrlConfirmClickListener(CustomUrlAddView view,CommonDialog dialog){
		this.view =view;
		this.dialog =dialog;
	}

	@Override
	public void onClick(View v) {
		view.saveUrl();
		dialog.dismiss();
	}
}
