/*
 * Cancel button handler for the add-URL dialog. It only dismisses the dialog, so saveUrl is never
 * called.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

import com.telretix.browser.common.ui.CommonDialog;

/**
 * @des 添加url，取消监听事件
 */
class UrlCancelClickListener implements View.OnClickListener{

	final CustomUrlAddView view;

	final CommonDialog dialog;

	UrlCancelClickListener(CustomUrlAddView view,CommonDialog dialog){
		this.view =view;
		this.dialog =dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
