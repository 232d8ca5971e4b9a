/*
 * Implements VisibilityCallback with empty show and hide handlers; the constructor only stores the
 * given IndexedToggleListener.
 */
package com.telretix.browser.impl;

import com.telretix.browser.callback.IndexedToggleListener;
import com.telretix.browser.callback.VisibilityCallback;

public class EmptyAnimationListener implements VisibilityCallback {
    private IndexedToggleListener callback;

    public EmptyAnimationListener(
            IndexedToggleListener menuToggleListener) {
        this.callback = menuToggleListener;
    }

    @Override
    public void onShowChanged(int index, boolean isShowMenu) {

    }

    @Override
    public void onHideChanged(int index, boolean isShowMenu) {

    }
}
