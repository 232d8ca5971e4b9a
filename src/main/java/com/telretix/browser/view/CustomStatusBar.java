package com.telretix.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomStatusBar extends View {
    public CustomStatusBar(Context context) {
        this(context, null);
    }

    public CustomStatusBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    public CustomStatusBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet,defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /**
     * Defers the work to CollapseStatusBarTask through post(), so it runs later on the UI thread
     * rather than inside this call.
     */
    public void setLayout(boolean show) {
        post(new CollapseStatusBarTask(this));
    }
}
