package com.telretix.browser.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Base of the button bars: a subclass inflates its layout in initViews, called from its own
 * constructors, and fills buttons in display order.
 */
public abstract class CommonBottomBar1 extends LinearLayout {

    protected Button[] buttons;

    public CommonBottomBar1(Context context) {
        super(context);
    }

    public CommonBottomBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void initViews();
}
