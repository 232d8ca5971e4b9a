/*
 * Calls a JavaScript function on the market activity's WebView as functionName(argument), with the
 * argument pasted in verbatim. On KitKat and later this uses evaluateJavascript with a callback
 * that drops the result. Earlier versions load it as a javascript: URL. Any Throwable is
 * swallowed.
 */
package com.telretix.browser.plugins;

import android.os.Build;

class EvaluateJsTask implements Runnable {
    private final PluginsMarketActivity activity;
    private final String functionName;
    private final String argument;

    EvaluateJsTask(PluginsMarketActivity activity, String functionName, String argument) {
        this.activity = activity;
        this.functionName = functionName;
        this.argument = argument;
    }

    @Override
    public void run() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.activity.webView.evaluateJavascript(this.functionName + "(" + this.argument + ")", new EmptyEvaluateCallback(this));
            } else {
                this.activity.webView.loadUrl("javascript:" + this.functionName + "(" + this.argument + ")");
            }
        } catch (Throwable t) {
        }
    }
}
