/*
 * Hides the soft keyboard for whichever view has focus in PreviewView's activity.
 */
package com.telretix.browser.homepage.customlogo;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏软键盘
 */
class PreviewHideKeyboardTask implements Runnable {

    final PreviewView previewView;

    PreviewHideKeyboardTask(PreviewView previewView) {
        this.previewView = previewView;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) (previewView.getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's context must be an Activity, or the cast throws. With no focused view nothing
        // happens, because the window token comes from that view.
        if (imm != null && ((Activity) previewView.getContext()).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) previewView.getContext()).getCurrentFocus().getWindowToken(), 0);
        }
    }
}
