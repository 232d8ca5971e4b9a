package com.telretix.browser.impl;

import android.view.View;

import com.telretix.browser.callback.IndexedToggleListener;
import com.telretix.browser.common.ui.CommonProgressBar1;
import com.telretix.browser.view.ToolBarView;

/**
 * Shows a page's load progress in the address bar: the progress bar (or the full-screen one)
 * fills while loading with the stop button shown, and at 100 the bar hides and refresh returns.
 */
public class ToolbarStateController implements IndexedToggleListener {
    private final CommonProgressBar1 progressBar;
    private final CommonProgressBar1 fullscreenProgressBar;
    private final ToolBarView toolBarView;

    public ToolbarStateController(View toolbarTop, CommonProgressBar1 progressBar,
                                  CommonProgressBar1 fullscreenProgressBar, View refreshButton, View stopButton,
                                  ToolBarView toolBarView) {
        this.progressBar = progressBar;
        this.fullscreenProgressBar = fullscreenProgressBar;
        this.toolBarView = toolBarView;
    }

    /**
     * The refresh and stop buttons are switched through the address bar. progress is 0 to 100; fullScreen picks the full-screen bar. tabIndex is the tab it is for.
     */
    @Override
    public void onSelectionChanged(int progress, boolean fullScreen, int tabIndex) {
        CommonProgressBar1 bar = fullScreen ? fullscreenProgressBar : progressBar;
        bar.setProgress(progress);
        bar.setVisibility(progress >= 100 ? View.INVISIBLE : View.VISIBLE);
        if (progress >= 100) {
            toolBarView.showRefreshButton();
        } else {
            toolBarView.showStopButton();
        }
    }
}
