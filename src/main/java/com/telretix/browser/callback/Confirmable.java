/*
 * Single-method contract for an object that can be confirmed.
 */
package com.telretix.browser.callback;

public interface Confirmable {
    void confirm();
}
