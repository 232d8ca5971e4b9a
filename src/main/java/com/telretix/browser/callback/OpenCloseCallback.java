/*
 * Pair of no-argument hooks, one for opening and one for closing.
 */
package com.telretix.browser.callback;

/**
 * 开启和关闭回调
 */
public interface OpenCloseCallback {

    void onOpen();

    void onClose();
}
