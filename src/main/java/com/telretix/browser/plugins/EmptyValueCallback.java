/*
 * Drops the value it receives; owner records the EvaluateScriptTask that made it and isn't read
 * here.
 */
package com.telretix.browser.plugins;

import android.webkit.ValueCallback;

class EmptyValueCallback implements ValueCallback {
    final EvaluateScriptTask owner;
    EmptyValueCallback(EvaluateScriptTask owner) { this.owner = owner; }
    @Override
    public void onReceiveValue(Object value) {}
}
