/*
 * At animation end it reports the tab page as closed to the page's listener, but only when that
 * listener is set.
 */
package com.telretix.browser.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TabPageExitListener extends AnimatorListenerAdapter {

    final TabPage tabPage;

    TabPageExitListener(TabPage tabPage) {
        this.tabPage = tabPage;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (tabPage.listener != null) {
            tabPage.listener.onTabClosed(tabPage);
        }
    }
}
