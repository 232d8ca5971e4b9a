/*
 * Volley error callback for the plugin list request sent by PostJsonTask; it only logs the error
 * under the "plugin_download" tag.
 */
package com.telretix.browser.plugins.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telretix.browser.utils.LogUtils;

final class PluginDownloadErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtils.logInfo("plugin_download", volleyError.toString());
    }
}
