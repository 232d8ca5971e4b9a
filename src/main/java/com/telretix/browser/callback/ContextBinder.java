/*
 * Contract to init, bind to a Context, release, check a key-value pair, and show a titled message.
 */
package com.telretix.browser.callback;

import android.content.Context;

public interface ContextBinder {
    void init();

    void bind(Context context);

    void release();

    Boolean checkValue(String key, String value);

    void show(Context context, String title, String message);
}
