/*
 * Delivers a View object together with an accompanying string.
 */
package com.telretix.browser.callback;

import android.view.View;

public interface ViewCallback {
    void onViewReady(String view, View object);
}
