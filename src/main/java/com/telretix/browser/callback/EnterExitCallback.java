/*
 * Pair of no-argument hooks, one for entry and one for exit.
 */
package com.telretix.browser.callback;

/**
 * 进入和退出回调
 */
public interface EnterExitCallback {

    void onEnter();

    void onExit();
}
