/*
 * Tab bar contract: attach to an activity with a bar and two buttons, then select, mark, query or
 * hide tabs.
 */
package com.telretix.browser.callback;

import android.app.Activity;
import android.view.View;

public interface TabBarController {
    void attach(Activity activity, View tabBar, View leftButton, View rightButton);

    void selectTab(int tabIndex);

    void setTabSelected(int tabIndex, boolean selected);

    int getCurrentTab();

    void hideAll();
}
