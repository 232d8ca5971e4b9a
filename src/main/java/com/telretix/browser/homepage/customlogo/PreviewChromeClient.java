/*
 * Mirrors WebView page-load progress onto PreviewView's progress bar, keeping the bar visible
 * below 100 and hiding it at 100.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PreviewChromeClient extends WebChromeClient {

    final PreviewView previewView;

    PreviewChromeClient(PreviewView previewView) {
        this.previewView = previewView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        previewView.progressBar.setProgress(newProgress);
        // Using >= covers any report at or past 100. A later value below 100, as when a new page
        // starts, shows the bar again.
        if (newProgress >= 100) {
            previewView.progressBar.setVisibility(View.GONE);
        } else {
            previewView.progressBar.setVisibility(View.VISIBLE);
        }
    }

}
