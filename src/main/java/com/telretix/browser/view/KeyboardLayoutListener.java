/*
 * Watches layout passes to detect the soft keyboard by comparing the window's visible bottom with
 * the root view height. It updates the frame's top margin and sets quickInputShown when the
 * keyboard appears, and hides the quick-input view when it goes away. Nothing happens while the
 * frame is not shown.
 */
package com.telretix.browser.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.telretix.browser.config.AppConfig;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchFrame frame;

    KeyboardLayoutListener(SearchFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void onGlobalLayout() {
        if (frame.isShown()) {
            Rect r = new Rect();
            frame.rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = frame.rootLayout.getRootView().getHeight();
            // a gap of more than 100px below the visible frame is taken as the soft keyboard being open
            int keypadHeight = screenHeight - r.bottom;
            // The visible bottom must also differ from both AppConfig.screenHeight and
            // AppConfig.screenWidth. E.g. a root height of 1920 with a bottom of 1100 gives a gap
            // of 820, which opens quick input if those checks pass.
            if (keypadHeight > 100 && !frame.quickInputShown &&
                    r.bottom != AppConfig.screenHeight &&
                    r.bottom != AppConfig.screenWidth) {
                frame.updateTopMargin();
                frame.quickInputShown = true;
            } else if (keypadHeight < 100 && frame.quickInputShown) {
                frame.quickInputView.setVisibility(View.GONE);
                frame.quickInputShown = false;
            }
        }
    }
}
