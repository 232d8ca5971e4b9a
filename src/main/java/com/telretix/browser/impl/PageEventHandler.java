/*
 * Forwards page open events to WebViewClientImpl.handleOpen and, on close, stamps the owner's
 * closeTime with the current epoch milliseconds.
 */
package com.telretix.browser.impl;

import com.telretix.browser.callback.OpenCloseCallback;

class PageEventHandler implements OpenCloseCallback {
    final WebViewClientImpl owner;
    PageEventHandler(WebViewClientImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen() {
        owner.handleOpen();
    }

    @Override
    public void onClose() {
        owner.closeTime = System.currentTimeMillis();
    }
}
