/*
 * Three no-argument hooks for initialising, showing and hiding.
 */
package com.telretix.browser.callback;

/**
 * 初始化、显示和隐藏回调
 */
public interface InitShowHideCallback {

    void onInit();

    void onShow();

    void onHide();
}
