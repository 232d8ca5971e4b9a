/*
 * Checks the reply to a statistics request, but only when needResult is set. The JSON text between
 * the first "{" and the last "}" counts as success only if its "cv" equals the value that was sent
 * and its "res" is "1". For example, {"res":"1","cv":"4217"} succeeds for cv 4217.
 */
package com.telretix.browser.statistics;

import com.android.volley.Response;
import com.telretix.browser.network.ResultCallback;
import com.telretix.browser.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class StatResponseListener implements Response.Listener<JSONObject> {
    final boolean needResult;
    final String cv;
    final ResultCallback callback;
    StatResponseListener(boolean needResult, String cv, ResultCallback callback) {
        this.needResult = needResult;
        this.cv = cv;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (needResult) {
            boolean success = false;
            String resultText = response.toString();
            if (resultText != null && resultText.length() > 0) {
                try {
                    // Trimming to the outermost braces drops any text around the object. Text
                    // without both braces makes substring throw, which is caught below and counts
                    // as a failure.
                    int index = resultText.indexOf("{");
                    int lastIndex = resultText.lastIndexOf("}");
                    resultText = resultText.substring(index, lastIndex + 1);
                    JSONObject jsonObject = new JSONObject(resultText);
                    if (jsonObject != null && jsonObject.has("res") && jsonObject.has("cv")
                            && cv.equals(jsonObject.getString("cv"))) {
                        String res = jsonObject.getString("res");
                        if (res.equals("1")) {
                            success = true;
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
            // The callback learns the outcome even when parsing failed, in which case it gets
            // false. Without needResult it is never called, so a null callback is acceptable only
            // then.
            callback.onResult(success);
        }
    }
}
