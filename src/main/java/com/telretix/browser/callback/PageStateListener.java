/*
 * Four no-argument hooks for page start, finish, reset and error.
 */
package com.telretix.browser.callback;

/**
 * 页面状态监听器
 */
public interface PageStateListener {
    void onPageStart();

    void onPageFinish();

    void onPageReset();

    void onPageError();
}
