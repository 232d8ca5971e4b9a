/*
 * Handles the server's plugin list reply. It first saves the whole reply as the main config, then
 * walks the "extensions" array. Each plugin that is enabled, has a pending update and has sUpdate
 * "1" is sent to PluginManager.installPlugin. The command is a small JSON text naming its url,
 * extId and md5, with the callback "installResult". A JSONException stops the walk at that entry,
 * so later entries are not checked.
 */
package com.telretix.browser.plugins.data;

import com.android.volley.Response;
import com.telretix.browser.plugins.PluginManager;
import com.telretix.browser.plugins.controller.PluginActions;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PluginListResponseListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(final JSONObject jsonObject) {
        /**
         * 保存返回的json
         */
        try {
            // The reply is saved before the list is read, so it is kept even if a later entry
            // fails to parse.
            PluginManager.getInstance().saveMainConfig(jsonObject);

            /**
             * 获取插件列表
             */
            JSONArray json = (JSONArray) jsonObject.get("extensions");
            for (int i = 0; i < json.length(); ++i) {
                // Each entry is re-parsed from its text into a separate JSONObject before its
                // fields are read.
                JSONObject tempJsonObject = new JSONObject(json.get(i).toString());
                String extId = tempJsonObject.getString("extId");
                String sUpdate = tempJsonObject.getString("sUpdate");
                //只有插件是打开的，并且有更新的时候才需要去静默安装
                if (ConfigManager.getInstance().isFlagEnabledByKey(extId)
                        && PluginActions.getInstance().hasPendingUpdate(extId)
                        && sUpdate.equals("1")) {
                    String jsonResult = json.get(i).toString();
                    JSONObject jsonTemp = new JSONObject(jsonResult);
                    JSONObject jsonResultFinal = new JSONObject();
                    jsonResultFinal.put("url", jsonTemp.getString("url"));
                    jsonResultFinal.put("extId", jsonTemp.getString("extId"));
                    jsonResultFinal.put("md5", jsonTemp.getString("md5"));
                    jsonResultFinal.put("callback", "installResult");
                    String str = jsonResultFinal.toString();
                    LogUtils.logInfo("silence_update", str);
                    PluginManager.getInstance().installPlugin(str);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
