/*
 * Single-method contract for objects whose content can be refreshed.
 */
package com.telretix.browser.callback;

/**
 * 刷新回调
 */
public interface Refreshable {
    void refresh();
}
