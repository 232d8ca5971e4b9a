/*
 * Keeps the B style's text colour and shadow but swaps the background: CommonBtnB's constructor
 * applies its full style first, then this class's private method replaces only the background.
 */
package com.telretix.browser.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnovel.browser.R;

public final class CommonBtnE extends CommonBtnB {

	public CommonBtnE(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTextSize();
	}
	
	public CommonBtnE(Context context) {
        super(context);
        applyTextSize();
    }
	
	private void applyTextSize() {
		setBackgroundResource(R.drawable.common_btn_e);
	}
}
