/*
 * Reads a UTF-8 text file in a subfolder of PluginManager.pluginsDir and sends its text to the
 * page that asked, as {"opcode":"0","string":...}, through PluginManager.answerPage. A missing
 * folder, a missing file or a path outside the plugins folder ends the task with no answer. Any
 * Throwable answers {"opcode":"10"}.
 */
package com.telretix.browser.plugins;

import android.webkit.WebView;

import com.telretix.browser.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ReadFileTask implements Runnable {
    private final PluginManager manager;
    // the page that asked, where the result goes
    private final WebView page;
    private final String callbackId;
    private final String fileName;
    private final String dirName;

    ReadFileTask(PluginManager manager, String dirname, String filename, String callbackId, WebView page) {
        this.manager = manager;
        this.page = page;
        this.callbackId = callbackId;
        this.fileName = filename;
        this.dirName = dirname;
    }

    @Override
    public void run() {
        try {
            String path = PluginManager.pluginsDir + this.dirName;
            File dir = new File(path);
            // The folder is tested first, so a missing folder returns before the file path is even
            // built.
            if (!dir.exists()) {
                return;
            }

            File file = new File(path + File.separator + this.fileName);
            // The containment check runs before the existence test, so a name that resolves
            // outside the plugins folder is refused whether or not it exists.
            if (!isInsidePluginsDir(file) || !file.exists()) {
                return;
            }

            // 告诉js操作结果
            JSONObject json = new JSONObject();
            // A JSONException from either accumulate is swallowed, so the page still gets whatever
            // keys were added before it.
            try {
                json.accumulate("opcode", "0");
                json.accumulate("string", FileUtils.readFile(file, "utf-8"));
            } catch (JSONException e) {
            }
            PluginManager.answerPage(this.page, this.callbackId, json.toString());
        } catch (Throwable throwable) {
            // 告诉js操作失败
            PluginManager.answerPage(this.page, this.callbackId, "{\"opcode\":\"10\"}");
        }
    }

    /**
     * Canonical paths resolve ".." and links. The separator on the base keeps a sibling folder
     * like "plugins2" from passing as inside.
     */
    private static boolean isInsidePluginsDir(File target) throws IOException {
        String base = new File(PluginManager.pluginsDir).getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
}
