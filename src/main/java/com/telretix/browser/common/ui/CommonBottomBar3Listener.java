package com.telretix.browser.common.ui;

import android.view.View;

/**
 * A tap on the bar's check box acts as a tap on its check-all label, whose click listener the
 * owner of the bar sets.
 */
class CommonBottomBar3Listener implements View.OnClickListener {
    final CommonBottomBar3 bar;

    CommonBottomBar3Listener(CommonBottomBar3 bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.checkAllText.performClick();
    }
}
