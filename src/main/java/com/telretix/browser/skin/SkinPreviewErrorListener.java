/*
 * Handles a failed preview image request by writing a debug log line only; setImage is not called,
 * so the preview stays unchanged.
 */
package com.telretix.browser.skin;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telretix.browser.utils.LogUtils;

final class SkinPreviewErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtils.logDebug("SkinImgManager", "get pre bitmap from server error");
    }
}
