/*
 * Receives the result of a script run by JavascriptCallTask through evaluateJavascript and writes
 * its string form to the debug log.
 */
package com.telretix.browser.webview;

import android.webkit.ValueCallback;

import com.telretix.browser.utils.LogUtils;

class EvaluateCallback implements ValueCallback {
    final JavascriptCallTask task;

    EvaluateCallback(JavascriptCallTask task) {
        this.task = task;
    }

    @Override
    public void onReceiveValue(Object value) {
        LogUtils.logDebug("evaluateCallbackJavascript", "zonReceive:" + value.toString());
    }
}
