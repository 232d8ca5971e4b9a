/*
 * Single-method contract for objects that can be reset.
 */
package com.telretix.browser.callback;

public interface Resettable {
    void reset();
}
