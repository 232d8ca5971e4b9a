/*
 * Drops the value of a script run by EvaluateJsTask; owner is stored but not read here.
 */
package com.telretix.browser.plugins;

import android.webkit.ValueCallback;

class EmptyEvaluateCallback implements ValueCallback {
    final EvaluateJsTask owner;
    EmptyEvaluateCallback(EvaluateJsTask owner) {this.owner = owner;}
    @Override
    public void onReceiveValue(Object value) { }
}
