/*
 * Single boolean query telling the caller whether to prompt.
 */
package com.telretix.browser.callback;

/**
 * 可读回调
 */
public interface Readable {
    boolean shouldPrompt();
}
