/*
 * Single-method contract for objects that can be told to finish.
 */
package com.telretix.browser.callback;

public interface Finishable {
    void finish();
}
