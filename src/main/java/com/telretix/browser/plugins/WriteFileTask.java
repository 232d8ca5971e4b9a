/*
 * Writes content as UTF-8 text to a file that already exists in a subfolder of
 * PluginManager.pluginsDir, then answers the page with opcode "0". This task never creates the
 * file, so a new file needs CreateFileTask to run first. A missing folder or file, or a path
 * outside the plugins folder, ends it with no answer. A Throwable answers "10".
 */
package com.telretix.browser.plugins;

import android.webkit.WebView;

import com.telretix.browser.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class WriteFileTask implements Runnable {
    private final PluginManager manager;
    // the page that asked, where the result goes
    private final WebView page;
    private final String dirName;
    private final String fileName;
    private final String content;
    private final String callbackId;

    WriteFileTask(PluginManager manager, String dirname, String filename, String content, String callbackId, WebView page) {
        this.manager = manager;
        this.page = page;
        this.dirName = dirname;
        this.fileName = filename;
        this.content = content;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        try {
            // dirName is joined with no separator, so pluginsDir or dirName must supply it.
            String path = PluginManager.pluginsDir + this.dirName;
            File dir = new File(path);
            if (!dir.exists()) {
                return;
            }

            File file = new File(path + File.separator + this.fileName);
            // Containment is checked on the file path, so ".." in fileName can't reach past the
            // plugins folder.
            if (!isInsidePluginsDir(file) || !file.exists()) {
                return;
            }

            // An exception thrown while writing skips the "0" answer and goes to the outer catch,
            // which answers "10".
            FileUtils.writeFile(file, this.content, "utf-8");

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
     * Canonical paths resolve ".." first. Adding the separator keeps a sibling folder whose name
     * only begins with the base name from matching.
     */
    private static boolean isInsidePluginsDir(File target) throws IOException {
        String base = new File(PluginManager.pluginsDir).getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
}
