/*
 * When an animator ends, tells the tab page's listener that this page closed; if no listener is
 * set, the end passes silently.
 */
package com.telretix.browser.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TabPageAnimationEndListener extends AnimatorListenerAdapter {

    final TabPage tabPage;

    TabPageAnimationEndListener(TabPage tabPage) {
        this.tabPage = tabPage;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (tabPage.listener != null) {
            tabPage.listener.onTabClosed(tabPage);
        }
    }
}
