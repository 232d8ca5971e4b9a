/*
 * Reports an item number with a string value and a boolean.
 */
package com.telretix.browser.callback;

public interface ItemCallback {
    void onItemChanged(int item, String value, boolean value1);
}
