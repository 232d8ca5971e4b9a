/*
 * Builds a plugin's detail page URL from its current install, update and enabled flags and asks
 * PluginActions to open it. PluginItem runs it in the background.
 */
package com.telretix.browser.plugins.view;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.plugins.controller.PluginActions;
import com.telretix.browser.utils.UrlUtils;

class StatusReporter implements Runnable {

    final PluginItem item;

    StatusReporter(PluginItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        String url = item.plugin.detailUrl;
        boolean enabled = ConfigManager.getInstance().isFlagOnByDefault(item.plugin.key);
        String enabledFlag = enabled ? "1" : "0";
        boolean installed = ConfigManager.getInstance().isFlagEnabledByKey(item.plugin.id);
        String installedFlag = installed ? "1" : "0";
        // Pending updates are checked only for installed plugins, so a plugin that is not
        // installed always reports "0".
        boolean hasUpdate = installed && PluginActions.getInstance().hasPendingUpdate(item.plugin.id);
        if (hasUpdate && item.plugin.updateFlag.equals("0")) {
            // 0-没有下载任何包；1-安装一个版本；2-有更新但是没有更新
            installedFlag = "2";
        }

        // A plugin that is installed and enabled with no pending update gets installed=1 and
        // statu=1 added to its detail URL.
        url = UrlUtils.addParam(url, "installed", installedFlag);
        url = UrlUtils.addParam(url, "statu", enabledFlag);
        PluginActions.getInstance().openDetail(url);
    }

}
