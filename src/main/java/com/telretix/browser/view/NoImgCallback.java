/*
 * Completion hook called after the no-image panel has animated out and been hidden.
 */
package com.telretix.browser.view;

public interface NoImgCallback {
    void onDone();
}
