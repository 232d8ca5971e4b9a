/*
 * Volley error callback for a plugin item's logo request; it logs the error and leaves the logo
 * view as it was.
 */
package com.telretix.browser.plugins.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telretix.browser.utils.LogUtils;

class LogoErrorListener implements Response.ErrorListener {

    final PluginItem item;

    LogoErrorListener(PluginItem item) {
        this.item = item;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.logException(error);
    }
}
