/*
 * Handles the end of a plugin zip download for the market, first reporting the result to
 * statistics. It checks the zip's MD5 against the expected value and unzips the zip into the
 * plugin's folder. When the plugin ships vc-injectList.json, it turns on the plugin's flags, loads
 * that config into the manager and tells the market page. Failures are sent to the market as "10"
 * through notifyMarket. Unless an exception is caught, every InstallListener in manager.plugins is
 * then told the extId.
 */
package com.telretix.browser.plugins;

import android.text.TextUtils;

import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.plugins.listener.InstallListener;
import com.telretix.browser.plugins.util.PluginFiles;
import com.telretix.browser.setting.SettingActivity;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.SecurityUtil;
import com.telretix.browser.utils.ZipUtils;
import com.ixnovel.browser.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PluginDownloadCallback implements com.telretix.browser.download.DownloadListener2{
    final PluginManager manager;
    /**
     * 记录当前正在下载的插件
     */
    private String pluginName;
    /**
     * 通知market，插件是否下载成功的回调函数
     */
    private String callbackId;
    /**
     * 下载的插件id
     */
    private String extId;
    /**
     * 插件md5
     */
    private String expectedMd5;

    public PluginDownloadCallback(PluginManager manager, String pluginName, String callbackId, String extId, String expectedMd5) {
        this.manager = manager;

        this.pluginName = pluginName;
        this.callbackId = callbackId;
        this.extId = extId;
        this.expectedMd5 = expectedMd5;
    }

    @Override
    public void onDownloadResult(boolean isSuccess) {
        //数据上报
        Map<String, String> params = new HashMap<>();
        params.put("pluginMarketDownload", String.valueOf(isSuccess));
        StatisticsReporter.reportEventWithParams("pluginMarketDownload", params);

        String zipPath = "";
        if (isSuccess) {
            try {
                //解压下载到zip目录的文件
                zipPath = PluginManager.pluginsDir + File.separator + "zip" + File.separator + pluginName + ".zip";
                File zipFile = new File(zipPath);
                // Both digests are upper-cased, so a hex MD5 given in lower case still matches. A
                // null expectedMd5 throws here, and the catch answers "10".
                String md5Compute = SecurityUtil.fileMd5Hex(zipFile.toString()).toUpperCase();
                if (TextUtils.equals(md5Compute, expectedMd5.toUpperCase())) {
                    // mkdir creates only the last level, so the parent of the plugin folder must
                    // already exist.
                    File pluginPath = PluginFiles.getPluginDir(pluginName,extId);
                    if (!pluginPath.exists()) {
                        pluginPath.mkdir();
                    }
                    LogUtils.logInfo("plugin_unzip", pluginPath.toString());
                    ZipUtils.unzipToDirectory(zipFile, pluginPath.toString());
                    LogUtils.logInfo("silence_update  ", "unzip ok ");

                    //删除zip文件
                    FileUtils.deleteFile(zipFile);

                    // Only a plugin that ships vc-injectList.json gets its flags set, is loaded
                    // into the manager and is reported to the market. Without that file this
                    // branch does nothing more before the listeners.
                    String configPath = PluginFiles.getPluginDir(pluginName,extId) + File.separator + "vc-injectList.json";
                    File configFile = new File(configPath);
                    if (configFile.exists()) {
                        String json = FileUtils.readFile(configFile, "utf-8");
                        //如果标志位的关闭则打开
                        if (!ConfigManager.getInstance().isFlagEnabledByKey(extId)) {
                            ConfigManager.getInstance().setFlag(extId, true);
                        }

                        //打开插件默认的选项
                        if (ConfigManager.getInstance().isFlagOnByDefault(pluginName)) {
                            ConfigManager.getInstance().saveFlag(pluginName, true);
                        }

                        //插件安装成功
                        Map<String, String> params6 = new HashMap<>();
                        params6.put(pluginName, "plugin_center_install_success");
                        StatisticsReporter.reportEventWithParams("a64", params6);

                        // Malformed config text throws here after the flags are already set. The
                        // catch then answers "10" and skips the listeners.
                        JSONObject object = new JSONObject(json);
                        manager.constructPluginMaps(object);
                        // Success reaches the market only while the manager's current activity is
                        // a PluginsMarketActivity; with no activity or a SettingActivity nothing
                        // is sent.
                        if(this.manager.mActivityRef == null || this.manager.mActivityRef.get() == null){

                        }else if(this.manager.mActivityRef.get() instanceof PluginsMarketActivity){
                            JSONObject jsonResult = new JSONObject();
                            // Success goes out as JSON, such as {"opcode":"0","extId":...}, while
                            // the failure paths send the bare string "10".
                            jsonResult.put("opcode", String.valueOf(0));
                            jsonResult.put("extId", this.extId);
                            this.manager.notifyMarket(this.callbackId, jsonResult.toString());
                        }else if(this.manager.mActivityRef.get() instanceof SettingActivity){

                        }
                    }
                } else {
                    // On an MD5 mismatch a toast is shown, the market is told "10", the zip stays
                    // on disk, and listeners below still run.
                    CustomToast.getInstance().show(R.string.plugin_install_failed_md5_error);
                    this.manager.notifyMarket(this.callbackId, "10");
                }
            } catch (Throwable e) {
                this.manager.notifyMarket(this.callbackId, "10");
                LogUtils.logInfo("eror", e.toString());
                // Returning here skips the listener loop, unlike the MD5 mismatch and
                // failed-download paths.
                return;
            }
        } else {
            this.manager.notifyMarket(this.callbackId, "10");
            CustomToast.getInstance().show(R.string.plugin_install_download_failed);
        }

        // Listeners are told even after a failed download or an MD5 mismatch; each row re-reads
        // its installed state.
        for(final InstallListener pluginView : this.manager.plugins){
            pluginView.onInstalled(this.extId);
        }
    }
}
