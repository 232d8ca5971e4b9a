/*
 * Single-method contract for objects that can be started.
 */
package com.telretix.browser.callback;

/**
 * 可启动回调
 */
public interface Startable {
    void start();
}
