/*
 * Manages the plugin files on disk and reads the plugin JSON. The plugin catalogue is a JSON
 * object whose "extensions" array holds entries matched by "extId", and the lookup helpers return
 * the version, md5, url or the whole entry. Logos are cached under the logo directory, each file
 * named by the MD5 of its URL: downloadLogos checks the cache through loadLogo, starts a Volley
 * fetch when a logo is missing, and LogoDownloadListener writes the result back through saveLogo.
 * Both directory getters create their folder on demand.
 */
package com.telretix.browser.plugins.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.toolbox.ImageLoader;
import com.telretix.browser.JuziApp;
import com.telretix.browser.network.VolleyHolder;
import com.telretix.browser.plugins.PluginManager;
import com.telretix.browser.plugins.model.PluginInfo;
import com.telretix.browser.plugins.data.PluginJsonHelper;
import com.telretix.browser.utils.SecurityUtil;
import com.telretix.browser.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginFiles {

    /**
     * The three paths are fixed when the class loads and are built from the app's files directory,
     * so JuziApp must already have an instance by then.
     */
    public static final String pluginsDir = JuziApp.getInstance().getFilesDir() + File.separator + "plugins";
    public static final String zipDir = JuziApp.getInstance().getFilesDir() + File.separator + "plugins" + File.separator + "zip";
    public static final String logoDir = JuziApp.getInstance().getFilesDir() + File.separator + "plugins" + File.separator + "logo";

    /**
     * File.mkdir creates only the last folder, so this depends on the plugins folder already
     * existing, and the same holds for getLogoDir.
     */
    public static File getZipDir() {
        File dir = new File(zipDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static File getLogoDir() {
        File dir = new File(logoDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * The folder is resolved through getPluginDir, which reads plugin_json_new and may create the
     * folder just before it is deleted; IO and JSON failures are printed and not thrown.
     */
    public static void deletePlugin(String name, String id) {
        try {
            File dir = getPluginDir(name, id);
            if (dir.exists()) {
                FileUtils.deleteFile(dir);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    // 从url中解析出插件名称
    public static String getNameFromUrl(JSONObject object) throws JSONException {
        String url = object.getString("url");
        String name = url.substring(url.lastIndexOf("/") + 1);
        return name.substring(0, name.indexOf("."));
    }

    public static File getPluginDir(String name, String extId) throws IOException,
            JSONException {

        // The version comes from the saved plugin_json_new file, not from a catalogue passed in,
        // so the folder name follows whatever was last written there.
        String pluginConfigNew = readJson("plugin_json_new");
        JSONObject json = new JSONObject(pluginConfigNew);
        JSONArray extensionArray = (JSONArray) json.get("extensions");

        // If no entry matches extId the version stays "", so the folder name is just the plugin
        // name, for example "plugins/reader" rather than "plugins/reader1.2".
        String version = "";
        for (int i = 0; i < extensionArray.length(); i++) {
            // Each element is rebuilt from its string form, so the loop works on copies and the
            // catalogue is left as it was.
            JSONObject extensionObject = new JSONObject(extensionArray.get(i).toString());
            if (TextUtils.equals(extensionObject.getString("extId"), extId)) {
                version = extensionObject.getString("extVer");
                break;
            }
        }

        File pluginDir = new File(pluginsDir + File.separator + name + version);
        if (!pluginDir.exists()) {
            pluginDir.mkdir();
        }
        return pluginDir;
    }

    public static String getBaseName(String url) {
        String urlTail = url.substring(url.lastIndexOf("/") + 1);
        int endIndex = urlTail.indexOf(".");
        if (endIndex > 0) {
            return urlTail.substring(0, endIndex);
        } else {
            return urlTail;
        }
    }

    /**
     * Returns the "extVer" of the first entry whose extId matches, or null when none does; an
     * entry without "extId" makes getString throw JSONException.
     */
    public static String getVersion(JSONObject pluginJson, String id) throws JSONException {
        JSONArray extensionArray = (JSONArray) pluginJson.get("extensions");

        String version = null;
        for (int i = 0; i < extensionArray.length(); i++) {
            JSONObject extensionObject = new JSONObject(extensionArray.get(i).toString());
            if (TextUtils.equals(extensionObject.getString("extId"), id)) {
                version = extensionObject.getString("extVer");
                break;
            }
        }
        return version;
    }

    /**
     * Same lookup as getVersion, but it returns the md5 field.
     */
    public static String getMd5(JSONObject pluginJson, String id) throws JSONException {
        JSONArray extensionArray = (JSONArray) pluginJson.get("extensions");

        String md5 = null;
        for (int i = 0; i < extensionArray.length(); i++) {
            JSONObject extensionObject = new JSONObject(extensionArray.get(i).toString());
            if (TextUtils.equals(extensionObject.getString("extId"), id)) {
                md5 = extensionObject.getString("md5");
                break;
            }
        }
        return md5;
    }

    /**
     * The path is built from PluginManager.pluginsDir, not from this class's field; when the file
     * is missing the result is null rather than an exception.
     */
    public static String readJson(String fileName) throws IOException {
        PluginManager manager = PluginManager.getInstance();
        String path = PluginManager.pluginsDir + File.separator + fileName;
        File file = new File(path);
        if (file.exists()) {
            return FileUtils.readFile(file, "UTF-8");
        } else {
            return null;
        }
    }

    // 从插件json文件中解析出推荐插件的信息
    public static List<PluginInfo> parsePromotedPlugins(JSONObject json) {

        // Returns null when promoteNumber is 0 or the JSON can't be read, but an empty list when
        // promoteNumber is larger than the array; with "3" and five extensions only the first
        // three entries are parsed.
        List<PluginInfo> firsts = new ArrayList<PluginInfo>();
        try {
            JSONArray extensionArray = (JSONArray) json.get("extensions");
            int promoteNumber = Integer.valueOf(json.getString("promoteNumber"));
            if (promoteNumber == 0) {
                return null;
            }
            if (promoteNumber > extensionArray.length()) {
                return firsts;
            }
            for (int i = 0; i < promoteNumber; i++) {
                PluginInfo info = new PluginInfo();
                JSONObject object = extensionArray.getJSONObject(i);
                firsts.add(PluginJsonHelper.getInstance().parseExtension(object));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return firsts;
    }

    /**
     * A null list is ignored; each plugin's logoUrl is checked and, if missing, fetched on its
     * own.
     */
    public static void downloadLogos(List<PluginInfo> plugins) {
        if (plugins != null) {
            for (PluginInfo plugin : plugins) {
                downloadLogoIfMissing(plugin.logoUrl);
            }
        }
    }

    /**
     * The fetch is asynchronous, and the URL itself is handed to the listener as its key, so
     * saveLogo hashes the same string that loadLogo looks up.
     */
    private static void downloadLogoIfMissing(String url) {
        Bitmap logo = loadLogo(url);
        if (logo == null) { // 不存在
            ImageLoader imageLoader = VolleyHolder.getInstance().getImageLoader();
            LogoDownloadListener listener = new LogoDownloadListener(url);
            imageLoader.get(url, listener);
        }
    }

    /**
     * Files are named by the MD5 of the full URL, so two URLs that differ only in query text are
     * cached as separate files.
     */
    public static Bitmap loadLogo(String url) {
        String fileName = SecurityUtil.getMD5(url);
        return FileUtils.loadBitmap(getLogoDir().toString() + File.separator + fileName);
    }

    /**
     * Package-private so that LogoDownloadListener can call it; the caller passes the target
     * directory.
     */
    static void saveLogo(String url, Bitmap bitmap, File logoDir) {
        String fileName = SecurityUtil.getMD5(url);
        FileUtils.saveBitmap(bitmap, logoDir.toString(), fileName);
    }

    /**
     * Same lookup as getVersion, but it returns the whole extension entry, or null.
     */
    public static JSONObject getPluginConfig(JSONObject pluginJson, String id) throws JSONException {
        // Unlike the other lookups, this returns the array's own entry rather than a rebuilt copy,
        // so changes to the result also change pluginJson.
        JSONArray extensionArray = (JSONArray) pluginJson.get("extensions");
        for (int i = 0; i < extensionArray.length(); i++) {
            JSONObject extensionObject = extensionArray.getJSONObject(i);
            if (TextUtils.equals(extensionObject.getString("extId"), id)) {
                return extensionObject;
            }
        }
        return null;
    }

    /**
     * Same lookup as getVersion, but it returns the url field.
     */
    public static String getPluginUrl(JSONObject pluginJson, String id) throws JSONException {

        JSONArray extensionArray = (JSONArray) pluginJson.get("extensions");

        String url = null;
        for (int i = 0; i < extensionArray.length(); i++) {
            JSONObject extensionObject = new JSONObject(extensionArray.get(i).toString());
            if (TextUtils.equals(extensionObject.getString("extId"), id)) {
                url = extensionObject.getString("url");
                break;
            }
        }
        return url;
    }
}
