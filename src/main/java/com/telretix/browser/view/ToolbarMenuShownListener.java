/*
 * Swaps the bottom toolbar's views as the menu enters and exits. On enter the done view replaces
 * the menu view and the privacy logo hides; on exit this reverses, but the logo returns only while
 * privacy mode is on.
 */
package com.telretix.browser.view;

import android.view.View;

import com.telretix.browser.callback.EnterExitCallback;
import com.telretix.browser.manager.ConfigManager;

class ToolbarMenuShownListener implements EnterExitCallback {

    final ToolbarBottomController toolbar;

    ToolbarMenuShownListener(ToolbarBottomController toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onEnter() {
        toolbar.menuDoneView.setVisibility(View.VISIBLE);
        toolbar.menuShownView.setVisibility(View.GONE);
        toolbar.privacyLogo.setVisibility(View.GONE);
    }

    @Override
    public void onExit() {
        toolbar.menuDoneView.setVisibility(View.GONE);
        toolbar.menuShownView.setVisibility(View.VISIBLE);
        if (ConfigManager.getInstance().isPrivacyMode()) {
            toolbar.privacyLogo.setVisibility(View.VISIBLE);
        }
    }
}
