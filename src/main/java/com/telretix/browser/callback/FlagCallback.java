/*
 * Reports a key, an index and whether that flag is now enabled.
 */
package com.telretix.browser.callback;

public interface FlagCallback {
    void onFlagChanged(String key, int index, boolean enabled);
}
