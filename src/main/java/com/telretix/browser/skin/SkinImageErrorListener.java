/*
 * Handles a failed skin thumbnail request by writing a debug log line only; no holder is notified.
 */
package com.telretix.browser.skin;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telretix.browser.utils.LogUtils;

final class SkinImageErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtils.logDebug("SkinImgManager", "get item bitmap from server error");
    }
}
