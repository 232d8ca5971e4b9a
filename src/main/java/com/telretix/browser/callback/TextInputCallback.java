/*
 * Text input contract to replace, append to or clear the text.
 */
package com.telretix.browser.callback;

/**
 * 文本输入回调
 */
public interface TextInputCallback {
    void setText(String text);

    void append(String text);

    void clear();
}
