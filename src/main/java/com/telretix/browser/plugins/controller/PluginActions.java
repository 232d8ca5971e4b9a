/*
 * Turns plugin-center actions into calls on PluginManager, ConfigManager and PluginFiles.
 * Installing, updating and migrating all build the same request, a JSON object with url, extId and
 * md5 plus the callback name installResult, and hand it to PluginManager.installPlugin.
 * Uninstalling and enabling change stored state directly, while hasPendingUpdate compares the
 * newest and the previous stored plugin listings with the script file on disk. One shared instance
 * is reached through getInstance.
 */
package com.telretix.browser.plugins.controller;

import android.content.Intent;
import android.text.TextUtils;

import com.telretix.browser.JuziApp;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.plugins.PluginManager;
import com.telretix.browser.plugins.PluginsMarketActivity;
import com.telretix.browser.plugins.model.PluginInfo;
import com.telretix.browser.plugins.util.PluginFiles;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginActions {

    /**
     * volatile makes a thread that sees a non-null value also see the fully built object, which
     * the unlocked first check in getInstance relies on.
     */
    private static volatile PluginActions instance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two objects.
     */
    public static PluginActions getInstance() {
        if (instance == null) {
            synchronized (PluginActions.class) {
                if (instance == null) {
                    instance = new PluginActions();
                }
            }
        }

        return instance;
    }

    /**
     * A JSONException while building the request is only printed, so no install is requested in
     * that case.
     */
    public void install(PluginInfo pluginInfo, int index) {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("url", pluginInfo.url);
            object.put("extId", pluginInfo.extId);
            object.put("md5", pluginInfo.md5);
            object.put("callback", "installResult");
            String str = object.toString();
            PluginManager pm = PluginManager.getInstance();
            pm.installPlugin(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the plugin in three steps: its files by name and id, its ConfigManager record, then
     * its PluginManager entry, which is keyed by name alone.
     */
    public void uninstallPlugin(String extName, String extId) {

        PluginFiles.deletePlugin(extName, extId);
        ConfigManager.getInstance().removePlugin(extName, extId);
        PluginManager.getInstance().removePlugin(extName);
        Map<String, String> adInfoMap = new HashMap<>();
        adInfoMap.put(extName, "plugin_center_uninstall");
    }

    /**
     * Sends the same request as install, but through installFromJson, and lets a JSONException
     * reach the caller instead of catching it.
     */
    public void update(PluginInfo pluginInfo) throws JSONException {

        JSONObject object = new JSONObject();
        object.put("url", pluginInfo.url);
        object.put("extId", pluginInfo.extId);
        object.put("md5", pluginInfo.md5);
        object.put("callback", "installResult");
        String str = object.toString();
        installFromJson(str);

        Map<String, String> adInfoMap = new HashMap<>();
        adInfoMap.put(pluginInfo.extName, "plugin_center_update");

    }

    public void installFromJson(String jsonString) {
        PluginManager.getInstance().installPlugin(jsonString);
    }

    public void setPluginEnabled(String extName, boolean isEnabled) {
        ConfigManager.getInstance().setPluginEnabled(extName, isEnabled);
        if (!isEnabled){
            Map<String, String> adInfoMap = new HashMap<>();
            adInfoMap.put(extName, "plugin_center_disable");
        }
    }

    /**
     * The intent starts from the application context rather than an activity, so
     * FLAG_ACTIVITY_NEW_TASK is required; without it startActivity throws.
     */
    public void openDetail(String url) {
        Intent intent = new Intent(JuziApp.getAppContext(), PluginsMarketActivity.class);
        intent.putExtra("detail_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JuziApp.getAppContext().startActivity(intent);
    }

    /**
     * True in two cases: the new and last listings differ in both version and md5 for extId and
     * the newest script is missing, or the plugin is marked installed and that script is missing.
     * With no last listing, or when reading or parsing fails, the result is false.
     */
    public boolean hasPendingUpdate(String extId) {

        boolean pendingUpdate = false;

        try {
            String jsNew = PluginFiles.readJson("plugin_json_new");
            JSONObject objNew = new JSONObject(jsNew);
            String jsLast = PluginFiles.readJson("plugin_json_last");
            if (jsLast != null) {
                JSONObject objLast = new JSONObject(jsLast);

                String vaNew = PluginFiles.getVersion(objNew, extId);
                String vaLast = PluginFiles.getVersion(objLast, extId);
                String maNew = PluginFiles.getMd5(objNew, extId);
                String maLast = PluginFiles.getMd5(objLast, extId);
                String extName = PluginFiles.getNameFromUrl(PluginFiles.getPluginConfig(objNew, extId));
                // Script path for the newest version, e.g. name vc-readerMode with version 2 gives
                // pluginsDir/vc-readerMode2/vc-readerMode.js, so each version has its own folder.
                File file = new File(PluginFiles.pluginsDir + File.separator + extName + vaNew + File.separator + extName + ".js");

                // Example: version 1.2 against 1.1 with differing md5 and no script file gives
                // true; if only the version changed, the branch below decides instead.
                if ((!TextUtils.equals(vaNew, vaLast) && !TextUtils.equals(maNew, maLast) && !file.exists())) {
                    pendingUpdate = true;
                } else {
                    // Even when the listings agree, an installed plugin whose script file is gone
                    // still needs an update.
                    if (ConfigManager.getInstance().isPluginInstalled(extId)) {
                        if (!file.exists()) {
                            pendingUpdate = true;
                        }
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return pendingUpdate;
    }

    /**
     * Moves the old boolean settings of two built-in plugins into ConfigManager and then requests
     * their install. Each branch runs only when the old installed flag is true and ConfigManager
     * has no installed mark for extId; it removes the old keys, so a later call finds nothing to
     * move.
     */
    public void migrateLegacy(PluginInfo pluginInfo) {

        // Both old flags default to false, so a device that never had the old keys migrates
        // nothing.
        boolean installedBlock = ConfigWrapper.getBoolean("block_installed", false);
        boolean installedReader = ConfigWrapper.getBoolean("reader_installed", false);

        if (pluginInfo.extName.equals("vc-blockHelper")) {
            if (installedBlock) {
                if (!ConfigManager.getInstance().isPluginInstalled(pluginInfo.extId)) {
                    ConfigManager.getInstance().setPluginInstalled(pluginInfo.extId, installedBlock);
                    LogUtils.logInfo("plugin_enable", pluginInfo.extName + "processOldVer    isEnable value is :" + ConfigWrapper.getBoolean("enable_block", true));
                    // The old enabled flag defaults to true, so a plugin installed before that
                    // flag existed stays enabled.
                    ConfigManager.getInstance().setPluginEnabled(pluginInfo.extName, ConfigWrapper.getBoolean("enable_block", true));
                    ConfigWrapper.remove("enable_block");
                    ConfigWrapper.remove("block_installed");

                    ConfigWrapper.commit();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("url", pluginInfo.url);
                        object.put("extId", pluginInfo.extId);
                        object.put("md5", pluginInfo.md5);
                        object.put("callback", "installResult");
                        String str = object.toString();
                        PluginManager pm = PluginManager.getInstance();
                        pm.installPlugin(str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        // Same steps for the reader plugin; TextUtils.equals tolerates a null name, whereas the
        // block check above calls equals on extName and throws NullPointerException when it is
        // null.
        if (TextUtils.equals(pluginInfo.extName, "vc-readerMode") && installedReader) {
            if (!ConfigManager.getInstance().isPluginInstalled(pluginInfo.extId)) {
                ConfigManager.getInstance().setPluginInstalled(pluginInfo.extId, installedReader);
                ConfigManager.getInstance().setPluginEnabled(pluginInfo.extName, ConfigWrapper.getBoolean("enable_reader", true));
                ConfigWrapper.remove("reader_installed");
                ConfigWrapper.remove("enable_reader");

                ConfigWrapper.commit();
                JSONObject object = new JSONObject();
                try {
                    object.put("url", pluginInfo.url);
                    object.put("extId", pluginInfo.extId);
                    object.put("md5", pluginInfo.md5);
                    object.put("callback", "installResult");
                    String str = object.toString();
                    PluginManager pm = PluginManager.getInstance();
                    pm.installPlugin(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

}
