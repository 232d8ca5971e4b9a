package com.telretix.browser;

import com.telretix.browser.callback.ResultCallback;
import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend's switches (HttpProxy.url): the float card with its data, and the saved-account row
 * of the settings. The data is stored before the float switch, whose observers read it.
 */
class SwitchConfigCallback implements ResultCallback {

    @Override
    public void onResult(String response) {
        if (response == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONObject floatData = json.optJSONObject(SearchUrls.FLOAT_DATA);
            ConfigManager.getInstance().setStringByKey(SearchUrls.FLOAT_DATA, floatData == null ? null : floatData.toString());
            ConfigManager.getInstance().setSaveAccountServer(json.optInt("save_account") == 1);
            ConfigManager.getInstance().setFloatEnableServer(json.optInt("float") == 1);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
    }
}
