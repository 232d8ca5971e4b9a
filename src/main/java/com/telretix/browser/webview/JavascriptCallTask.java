/*
 * Runs on the UI thread for WebViewController.injectScript and calls a page function as
 * script(argument).
 */
package com.telretix.browser.webview;

import android.os.Build;

class JavascriptCallTask implements Runnable {
    final WebViewController owner;
    final String script;
    final String argument;

    JavascriptCallTask(WebViewController owner, String script, String argument) {
        this.owner = owner;
        this.script = script;
        this.argument = argument;
    }

    @Override
    public void run() {
        try {
            // argument goes in as raw script text, so strings must bring their own quotes: setMode
            // with 'dark' runs setMode('dark'). Any Throwable from either path is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //传递参数和回调接口
                this.owner.webView.evaluateJavascript(this.script + "(" + this.argument + ")", new EvaluateCallback(this));
            } else {
                //没有回调接口的加载
                this.owner.webView.loadUrl("javascript:" + this.script + "(" + this.argument + ")");
            }
        } catch (Throwable ignored) {
        }

    }
}
