/*
 * Lazily built singleton that makes the body of the plugin list request and turns one extension
 * entry from the server's reply into a PluginInfo. buildPostData adds the platform, app version,
 * SDK level and machine id. parseExtension copies the entry's fields and then mirrors several of
 * them into alias fields that other code reads.
 */
package com.telretix.browser.plugins.data;

import android.os.Build;

import com.telretix.browser.JuziApp;
import com.telretix.browser.plugins.model.PluginInfo;
import com.telretix.browser.plugins.util.PluginFiles;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json辅助类
 */
public class PluginJsonHelper {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile PluginJsonHelper instance = null;

    public static PluginJsonHelper getInstance() {
        if (instance == null) {
            synchronized (PluginJsonHelper.class) {
                if (instance == null) {
                    instance = new PluginJsonHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Any Throwable while the map is being filled is swallowed, so the caller can get a partial
     * object. The "extensions" key is added only when the array has entries.
     */
    public JSONObject buildPostData() {
        JSONArray array = new JSONArray();

        JSONObject map = new JSONObject();
        try {
            if (array.length() > 0) {
                map.accumulate("extensions", array);
            }

            map.accumulate("mp", "Android");
            map.accumulate("ver", DeviceInfo.getAppVersion());
            // os holds the SDK level as text, for example "19" on KitKat.
            map.accumulate("os", String.valueOf(Build.VERSION.SDK_INT));
            map.accumulate("mid", DeviceInfo.getMachineId(JuziApp.getAppContext()));
        } catch (Throwable e) {
        }

        LogUtils.logDebug("PluginJsonHelper", "init post data:" + map.toString());
        return map;
    }

    /**
     * 解析插件配置对象
     *
     * @param extension JsonObject插件对象
     */
    public PluginInfo parseExtension(JSONObject extension) {
        PluginInfo info = new PluginInfo();

        // A null extension yields an empty PluginInfo rather than null.
        if (null != extension) {
            // getString throws at the first missing key, so the fields after it stay unset. The
            // aliases below are still copied from whatever was read.
            try {
                info.extId = extension.getString("extId");
                info.extVer = extension.getString("extVer");
                info.md5 = extension.getString("md5");
                info.silentUpdate = extension.getString("sUpdate");
                info.url = extension.getString("url");
                info.publicName = extension.getString("publicName");
                info.detailUrl = extension.getString("detailUrl");
                info.name = PluginFiles.getNameFromUrl(extension);
                info.extIcon = extension.getString("extIcon");
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
            // The list, the rows and the config keys read these under their own names.
            info.id = info.extId;
            info.key = info.extName = info.name;
            info.logoUrl = info.extIcon;
            info.updateFlag = info.silentUpdate;
        }
        return info;
    }

}
