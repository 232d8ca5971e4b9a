/*
 * Wraps one pending WebView SSL decision: the handler to answer, the error to describe, and the id
 * under which SslErrorManager stores it. Either answer goes to the handler and then removes this
 * entry from the manager.
 */
package com.telretix.browser.safe.ssl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;

public class SslErrorContext {

    private SslErrorHandler handler;
    private SslError error;
    private long id;

    public SslErrorContext(SslErrorHandler handler, SslError error, long id) {
        this.handler = handler;
        this.error = error;
        this.id = id;
    }

    public SslError getError() {
        return error;
    }

    public void proceed() {
        handler.proceed();
        SslErrorManager.getInstance().removeContext(id);
    }

    public void cancel() {
        handler.cancel();
        SslErrorManager.getInstance().removeContext(id);
    }
}
