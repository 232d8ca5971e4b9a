/*
 * Process-wide registry that passes each SSL error to SSLDialog by id. Intent extras carry only
 * the id, while the handler and error stay in this map. showSslError stores a new context and
 * starts the dialog. The dialog looks the context up by id, and the context removes itself when
 * answered.
 */
package com.telretix.browser.safe.ssl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;

import com.telretix.browser.JuziApp;

import java.util.HashMap;
import java.util.Map;

public class SslErrorManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SslErrorManager instance;

    /**
     * Ids start at 0 and increase by one per error, so no id repeats within the process.
     */
    private long nextId = 0;
    @SuppressLint("UseSparseArrays")
    private Map<Long, SslErrorContext> contexts = new HashMap<>();

    public static SslErrorManager getInstance() {
        if (instance == null) {
            synchronized (SslErrorManager.class) {
                if (instance == null) {
                    instance = new SslErrorManager();
                }
            }
        }
        return instance;
    }

    public SslErrorContext getContext(long id) {
        // Returns null for an id that is unknown or already removed.
        return !contexts.containsKey(id) ? null : contexts.get(id);
    }

    public void removeContext(long id) {
        if (contexts.containsKey(id)) {
            contexts.remove(id);
        }
    }

    public void showSslError(SslErrorHandler handler, SslError error) {
        Long id = nextId++;
        SslErrorContext context = new SslErrorContext(handler, error, id);
        contexts.put(id, context);
        Bundle extras = new Bundle();
        extras.putLong("SafeSslErrorContext", id);
        Intent intent = new Intent(JuziApp.getInstance().getApplicationContext(), SSLDialog.class);
        intent.putExtras(extras);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JuziApp.getInstance().getApplicationContext().startActivity(intent);
    }
}
