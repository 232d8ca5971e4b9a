/*
 * Carries the four handlers a tab is wired with from TabViewManager.addTab into the TabView
 * constructor. The references are fixed at construction, and each getter returns its own
 * unchanged.
 */
package com.telretix.browser.manager;

import android.view.View;

import com.telretix.browser.callback.DownloadCallback;
import com.telretix.browser.callback.PointCallback;
import com.telretix.browser.callback.WebClientCallbacks;

/**
 * The parts a new tab is built with: its web client, the download and long-press handlers and
 * the receiver of touch points.
 */
public class TabComponents {
    private final DownloadCallback downloadCallback;
    private final WebClientCallbacks webClientCallbacks;
    private final View.OnLongClickListener longClickListener;
    /**
     * addTab passes the same TabViewOnLongClickListener here and as longClickListener, so the
     * touch points it receives are the ones it uses to place its menu.
     */
    private final PointCallback pointCallback;

    public TabComponents(DownloadCallback downloadCallback, WebClientCallbacks webClientCallbacks,
                         View.OnLongClickListener longClickListener, PointCallback pointCallback) {
        this.downloadCallback = downloadCallback;
        this.webClientCallbacks = webClientCallbacks;
        this.longClickListener = longClickListener;
        this.pointCallback = pointCallback;
    }

    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    public WebClientCallbacks getWebClientCallbacks() {
        return webClientCallbacks;
    }

    public View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public PointCallback getPointCallback() {
        return pointCallback;
    }
}
