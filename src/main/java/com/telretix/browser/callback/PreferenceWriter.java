/*
 * Writes boolean, int or string values, each under a string key.
 */
package com.telretix.browser.callback;

public interface PreferenceWriter {
    void setBoolean(String key, boolean value);

    void setInt(String key, int value);

    void setString(String key, String value);
}
