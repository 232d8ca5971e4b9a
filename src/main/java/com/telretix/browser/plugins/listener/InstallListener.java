/*
 * Lets a view be told after an install attempt; PluginDownloadCallback passes the plugin's extId
 * as uuid.
 */
package com.telretix.browser.plugins.listener;

/**
 * 安装过插件的回调
 */
public interface InstallListener {
    void onInstalled(String uuid);
}
