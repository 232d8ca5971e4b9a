/*
 * On a failed skin list request, shows the list the activity already holds, which is the one read
 * from the cache file.
 */
package com.telretix.browser.skin;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SkinErrorListener implements Response.ErrorListener {

    final SkinCenterActivity activity;

    SkinErrorListener(SkinCenterActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.adapter.updateData(activity.skins);
    }
}
