/*
 * Makes a folder, with any missing parents, under PluginManager.pluginsDir for the page that
 * asked. It answers through PluginManager.answerPage: opcode "0" once past mkdirs, or "10" if
 * anything throws. A path that resolves outside the plugins folder ends the task with no answer.
 */
package com.telretix.browser.plugins;

import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class MakeDirTask implements Runnable {
    private final PluginManager manager;
    // the page that asked, where the result goes
    private final WebView page;
    private final String callbackId;
    private final String dirName;

    MakeDirTask(PluginManager manager, String dirname, String callbackId, WebView page) {
        this.manager = manager;
        this.page = page;
        this.dirName = dirname;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        //--创建插件目录
        try {
            // dirName is joined with no separator, so pluginsDir or dirName must supply it.
            String path = PluginManager.pluginsDir + this.dirName;
            File file = new File(path);
            if (!isInsidePluginsDir(file)) {
                return;
            }
            if (!file.exists()) {
                file.mkdirs();
            }

            // 告诉js操作结果
            JSONObject json = new JSONObject();
            try {
                json.accumulate("opcode", "0");
            } catch (JSONException e) {
            }
            PluginManager.answerPage(this.page, this.callbackId, json.toString());
        } catch (Throwable throwable) {
            // 告诉js操作失败
            PluginManager.answerPage(this.page, this.callbackId, "{\"opcode\":\"10\"}");
        }
    }

    /**
     * Canonical paths resolve "..". The separator added to the base keeps a sibling folder whose
     * name only starts with the base name from counting as inside.
     */
    private static boolean isInsidePluginsDir(File target) throws IOException {
        String base = new File(PluginManager.pluginsDir).getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
}
