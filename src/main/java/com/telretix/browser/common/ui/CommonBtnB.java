/*
 * Styles a custom button with a state-dependent text colour, a drop shadow and its own background,
 * applied in both constructors after the parent constructor returns.
 */
package com.telretix.browser.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnovel.browser.R;

public class CommonBtnB extends CustomBtn {
    
    public CommonBtnB(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextSize();
    }

    public CommonBtnB(Context context) {
        super(context);
        applyTextSize();
    }
    
    private void applyTextSize() {
        setTextColor(this.getResources().getColorStateList(R.color.common_btn_a_txt_color)); 

        // Shadow of radius 3, offset 2 pixels down, in black at alpha 0x26 of 0xFF.
        setShadowLayer(3, 0, 2, 0x26000000);

        setBackgroundResource(R.drawable.common_btn_b);
    }

}
