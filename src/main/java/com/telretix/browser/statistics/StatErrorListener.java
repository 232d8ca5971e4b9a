/*
 * Volley error callback for statistics requests: failures are dropped, and no ResultCallback is
 * called.
 */
package com.telretix.browser.statistics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StatErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
