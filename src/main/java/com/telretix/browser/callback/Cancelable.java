/*
 * Single-method contract for anything whose pending work can be cancelled.
 */
package com.telretix.browser.callback;

/**
 * 可取消回调
 */
public interface Cancelable {
    void cancel();
}
