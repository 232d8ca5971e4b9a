/*
 * Runs a JavaScript string in a WebView. From KitKat on it uses evaluateJavascript with an
 * EmptyValueCallback; on older versions it loads a javascript: URL instead. Any error is
 * swallowed, so a failed script never reaches the caller.
 */
package com.telretix.browser.plugins;

import android.os.Build;
import android.webkit.WebView;

final class EvaluateScriptTask implements Runnable {
    final WebView view;
    final String script;

    EvaluateScriptTask(WebView container, String code) {
        this.view = container;
        this.script = code;
    }

    @Override
    public void run() {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                view.evaluateJavascript(script, new EmptyValueCallback(this));
            } else {
                view.loadUrl("javascript:"+script);
            }
        }catch (Throwable e){
        }
    }
}
