/*
 * Creates an empty file in a subfolder of PluginManager.pluginsDir for the page that asked, then
 * reports back through PluginManager.answerPage under the given callback id. run builds the folder
 * and file paths by string concatenation and checks that both resolve inside the plugins folder.
 * It then creates whatever is missing and answers opcode "0". A Throwable anywhere on that path
 * answers opcode "10" instead.
 */
package com.telretix.browser.plugins;

import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class CreateFileTask implements Runnable {
    private final PluginManager manager;
    // the page that asked, where the result goes
    private final WebView page;
    private final String callbackId;
    private final String dirName;
    private final String fileName;

    CreateFileTask(PluginManager manager, String dirname, String filename, String callbackId, WebView page) {
        this.manager = manager;
        this.page = page;
        this.dirName = dirname;
        this.fileName = filename;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        // 创建文件
        try {
            // dirName is appended with no separator added, so any separator between the two must
            // come from pluginsDir or dirName itself.
            String path = PluginManager.pluginsDir + this.dirName;
            File dir = new File(path);
            File file = new File(path + File.separator + this.fileName);
            // Both paths are checked because fileName can hold ".." segments that leave dir even
            // when dir is inside. A path outside ends run here with no answer to the page.
            if (!isInsidePluginsDir(dir) || !isInsidePluginsDir(file)) {
                return;
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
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
     * Compares canonical paths, so ".." and links are resolved first. Putting a separator on the
     * base keeps a sibling such as "plugins2" from passing as inside "plugins". An IOException
     * from getCanonicalPath reaches run's catch and answers "10".
     */
    private static boolean isInsidePluginsDir(File target) throws IOException {
        String base = new File(PluginManager.pluginsDir).getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
}
