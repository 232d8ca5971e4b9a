/*
 * Builds and posts the float data request off the UI thread; FloatViewController.scheduleRequest
 * runs it in the background after 100 ms. The JSON body carries the current user token and the
 * encoded OS type. The reply goes to the controller's shared dataCallback.
 */
package com.telretix.browser.view;

import com.telretix.browser.codec.StringCodec;
import com.telretix.browser.http.HttpProxy;
import com.telretix.browser.usercenter.UserToken;
import com.telretix.browser.utils.AppConstants;
import com.telretix.browser.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

class FloatDataRequestTask implements Runnable {
    final FloatViewController owner;

    FloatDataRequestTask(FloatViewController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A new random value from 0 to 49999 is appended to the configured URL through
        // HttpProxy.appendParam with an empty name, so each run builds a different URL.
        String url = HttpProxy.appendParam(com.telretix.browser.config.AppConfig.addPointUrl, "", String.valueOf(new Random().nextInt(50000)));

        try {
            Map<String, String> params = new HashMap<String, String>();
            String stoken = UserToken.getInstance().getToken();
            String osType = StringCodec.encode(AppConstants.OS_TYPE);

            JSONObject jobj = new JSONObject();
            jobj.put("token", stoken);
            jobj.put("osType", osType);

            // Errors while building or posting are logged here and not rethrown.
            HttpProxy.postJson(url, jobj, owner.dataCallback);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
