/*
 * Single callback delivering one integer index to the implementer.
 */
package com.telretix.browser.callback;

public interface IndexCallback {
    void onIndex(int index);
}
