/*
 * Styles a custom button with a state-dependent text colour and its own background, applied after
 * the parent constructor returns; unlike the B style it adds no shadow.
 */
package com.telretix.browser.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnovel.browser.R;

public final class CommonBtnD extends CustomBtn {

	public CommonBtnD(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTextSize();
	}
	
	public CommonBtnD(Context context) {
        super(context);
        applyTextSize();
    }
	
	private void applyTextSize() {
		setTextColor(this.getResources().getColorStateList(R.color.common_btn_d_txt_color));
		
		setBackgroundResource(R.drawable.common_btn_d);
	}
}
