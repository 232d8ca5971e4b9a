/*
 * Sends the plugin list request: requestPluginList posts the body built by PluginJsonHelper to
 * AppConfig.extensionUrl. Replies go to PluginListResponseListener and errors to
 * PluginDownloadErrorListener. Each request is added to RequestManager under the class's simple
 * name as its tag.
 */
package com.telretix.browser.plugins.data;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.network.JsonPostRequest;
import com.telretix.browser.network.RequestManager;

import org.json.JSONObject;

/**
 * 获取Json信息
 */
public class PostJsonTask {
    private static volatile PostJsonTask instance = null;

    public static PostJsonTask getInstance() {
        if (instance == null) {
            synchronized (PostJsonTask.class) {
                if (instance == null) {
                    instance = new PostJsonTask();
                }
            }
        }
        return instance;
    }

    private static final Object requestTag = PostJsonTask.class.getSimpleName();

    public void requestPluginList() {
        post(AppConfig.extensionUrl, PluginJsonHelper.getInstance().buildPostData());
    }

    /**
     * Static, so it can post any body to any URL without going through the singleton; both cases
     * use the same listeners and tag.
     */
    public static void post(String url, JSONObject postJson) {
        // 1 = POST
        JsonPostRequest request = new JsonPostRequest(1, url, postJson,
                new PluginListResponseListener(), new PluginDownloadErrorListener());
        RequestManager.addRequest(request, requestTag);
    }
}
