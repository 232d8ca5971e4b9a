package com.telretix.browser.common.ui;

import android.view.View;

/**
 * A tap on the bar's check box acts as a tap on its check-all label, whose click listener the
 * owner of the bar sets.
 */
class CommonBottomBar4Listener implements View.OnClickListener {
    final CommonBottomBar4 bar;

    CommonBottomBar4Listener(CommonBottomBar4 bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.checkAllText.performClick();
    }
}
