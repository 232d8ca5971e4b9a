/*
 * Receives the JSON reply to the float data request, since FloatViewController hands this object
 * to every FloatDataRequestTask as its callback. It parses the text, reads "code" as a string and
 * compares it with three status values; parse or type errors are caught and logged.
 */
package com.telretix.browser.view;

import com.telretix.browser.callback.ResultCallback;
import com.telretix.browser.utils.LogUtils;

import org.json.JSONObject;

class FloatDataCallback implements ResultCallback {
    final FloatViewController owner;

    FloatDataCallback(FloatViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.has("code")) {
                String status = jobj.getString("code");
                if (status.equals("200")) {
                } else if (status.equals("101")) {
                } else if (status.equals("102")) {
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

    }
}
