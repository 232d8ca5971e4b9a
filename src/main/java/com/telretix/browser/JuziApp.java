/*
 * Sets up each process of the app according to its process name. The main process loads
 * configuration, detects a first run or a version change from a marker file and the stored
 * version, and resolves the channel id and legacy mode. It then queues InitTask, FlagTask,
 * DelayedStartTask and TableCheckTask and registers a connectivity receiver. The download-service
 * process builds its directories synchronously, registers ActionReceiver and sets up the download
 * module. The storage directories it builds are shared through getters, and handleNetworkChange
 * turns connectivity state into app broadcasts tagged with the calling process.
 */
package com.telretix.browser;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.download.DownloadService;
import com.telretix.browser.download_refactor.core.DownloadModuleInit;
import com.telretix.browser.download_refactor.listener.DownloadEventListener;
import com.telretix.browser.download_refactor.listener.DownloadStatusListener;
import com.telretix.browser.download_refactor.DownloadManager2;
import com.telretix.browser.download_refactor.util.DownloadFileUtils;
import com.telretix.browser.download_refactor.util.DownloadPathUtils;
import com.telretix.browser.gotop.GoTopFileCache;
import com.telretix.browser.callback.Popup;
import com.telretix.browser.history.HistoryManager;
import com.telretix.browser.homepage.customlogo.LogoManager;
import com.telretix.browser.homepage.weather.CityManager;
import com.telretix.browser.impl.WebViewClientImpl;
import com.telretix.browser.shortcut.ShortcutManager;
import com.telretix.browser.jni.NativeManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.crashhandler.CrashHandler;
import com.telretix.browser.skin.SkinInfo;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.ThemeUtils;
import com.telretix.browser.utils.ReflectionHook;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.ZipUtils;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.NetworkSync;
import com.vc.skinlib.manager.SkinManager;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JuziApp extends Application {

    /**
     * Set in onCreate, so getInstance returns null before then and getAppContext throws.
     */
    private static JuziApp instance;
    /**
     * Only the main process replaces this default through checkFirstRun, so in every other process
     * isFirstRun reports true.
     */
    private boolean firstRun = true;
    /**
     * Computed only when this is not a first run, so it stays false on a first run and in other
     * processes. TableCheckTask and copyPresetSites read it.
     */
    boolean versionChanged = false;
    /**
     * Below API 33, the signature permission (declared in the manifest) that a sender of the
     * app's own broadcasts must hold.
     */
    public static final String BROADCAST_PERMISSION = "com.ixnovel.browser.permission.INTERNAL_BROADCAST";
    /**
     * Each entry is both an asset file name and the name copyPresetSites writes under the logo
     * directory.
     */
    public static final String[] presetSites = new String[]{"m.baidu.com", "m.hao123.com", "sina.cn", "m.qiushibaike.com", "7ce98881dccac0b8e7377f2ee05072c2", "toutiao.eastday.com", "www.youku.com"};

    /**
     * The download database of this package, set by initApp in the main process. TableCheckTask
     * checks this file.
     */
    static String downloadDbPath;

    /**
     * This and the other directory fields stay null until initDirectories runs; in the main
     * process that happens inside InitTask, so early getter calls can return null. Each of them
     * except rootDir ends with a separator.
     */
    private String imageDir;
    private String rootDir;
    private String cacheDir;
    private String downloadDataDir;
    private String configDir;
    private String updateDir;
    private String previousVersion;
    private ConfigManager settings;

    /**
     * Decided once in the main process's initApp; it stays false in every other process.
     */
    private boolean legacyMode = false;

    /**
     * Chooses the initApp branch and prefixes the network log lines.
     */
    private static String processName;

    /**
     * instance is assigned before initApp because startDownloadIfFirstRun, reached from it, calls
     * JuziApp.getInstance().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initApp();
        initUmeng();
    }

    private void initUmeng() {
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    private void initChannelCode() {
        HashMap<String, Object> globalParam = new HashMap<String, Object>();
        HashMap<String, Integer> globalConfig = new HashMap<String, Integer>();

        if (settings.getChannelId() == -1) {
            int channelId = AppConfig.channelId;
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments, so on devices this
     * ThreadManager shutdown does not run.
     */
    @Override
    public void onTerminate() {
        ThreadManager.shutdown();
        super.onTerminate();
    }

    private void initApp() {
        // The process name selects which branch below initializes this process; a name matching
        // none of them gets only the common steps.
        processName = DeviceInfo.getProcessName();

        // The native library and ConfigWrapper are set up before the branch, so every process has
        // them.
        NativeManager.loadNativeLibrary();
        ConfigWrapper.init();

        // The main process runs under the package name itself; the other processes have suffixed
        // names.
        if (processName.equals(getApplicationInfo().packageName)) {

            // checkFirstRun creates the marker file, so only the first main-process launch after
            // install sees true.
            firstRun = checkFirstRun();
            // Set before startTableCheck queues the task that reads it.
            downloadDbPath = getDatabasePath("download_db").getAbsolutePath();

            CrashHandler.getInstance().init(this);
            settings = ConfigManager.getInstance();
            settings.loadConfig();

            // This must run before setLastRunVersion below overwrites the stored version. On a
            // first run there is nothing to compare, so versionChanged stays false.
            if (!firstRun) {
                versionChanged = checkVersionChanged();
            }
            // When the stored channel is -1 it is read from the manifest meta-data. Bundle.getInt
            // returns 0 for a missing key, which later sets legacyMode. A missing meta-data bundle
            // throws, and the catch below handles it.
            if (settings.getChannelId() == -1) {
                try {
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    AppConfig.channelId = applicationInfo.metaData.getInt("UMENG_CHANNEL");
                } catch (NumberFormatException e) {
                    LogUtils.logException(e);
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtils.logException(e);
                } catch (Exception e) {
                    LogUtils.logException(e);
                } finally {
                    // In finally, so the current channelId is stored even when the lookup
                    // failed.
                    settings.setChannelId(AppConfig.channelId);
                }
            } else {
                AppConfig.channelId = settings.getChannelId();
            }

            // Legacy mode when the stored channel or AppConfig.channelId is 0, or when news is
            // enabled or the named flag is set.
            if (settings.getChannelId() == 0) {
                legacyMode = true;
            } else if (AppConfig.channelId == 0) {
                legacyMode = true;
            } else {
                if (ConfigManager.getInstance().isNewsEnabled() || ConfigManager.getInstance().isFlagSet("1.1.4.1008")) {
                    legacyMode = true;
                }
            }


            // With the set-time option on, night mode follows the schedule at every launch of the
            // main process.
            if(ConfigManager.getInstance().isSetTimeEnabled()){
                if(ThemeUtils.isSystemNightMode()){
                    ConfigManager.getInstance().setNightModeAsync(true);
                }else{
                    ConfigManager.getInstance().setNightModeAsync(false);
                }
            }

            // Stored only after checkVersionChanged has read the previous value, so the next
            // launch compares against this version.
            settings.setLastRunVersion(DeviceInfo.getVersionName());
            // These tasks read firstRun and versionChanged, which are fixed for this launch by
            // this point.
            startInitTask();
            startFlagTasks(firstRun, versionChanged);
            startTableCheck();
            initScreenMetrics();

            AppConfig.edgeSwipeWidth = DisplayUtils.dp2px(this, 20.0F);
            AppConfig.backSwipeDistance = DisplayUtils.dp2px(this, 100.0F);

            // Caches these settings in AppConfig static fields at launch.
            AppConfig.fullScreen = ConfigManager.getInstance().isFullScreen();
            AppConfig.slideGuideShown = ConfigManager.getInstance().isSlideGuideShown();
            AppConfig.editLogoGuideShown = ConfigManager.getInstance().isEditLogoGuideShown();
            registerNetworkReceiver();
            initChannelCode();
            applySkinFromSettings();
            // On a first run DownloadService is started here, because TableCheckTask only acts
            // after a version change.
            startDownloadIfFirstRun();

        } else if (processName.contains(":DownloadService")) {
            settings = ConfigManager.getInstance();
            settings.loadConfig();
            CrashHandler.getInstance().init(this);
            initScreenMetrics();
            initDirectories();
            registerActionReceiver();
            applySkinFromSettings();
            initDownloadModule();
        } else if (processName.contains(":AdBlockService")) {
            CrashHandler.getInstance().init(this);
        } else if (processName.contains("crashhandler")) {
            settings = ConfigManager.getInstance();
        } else if (processName.contains(":service")) {
            LogUtils.logInfo("AutoRun", "Receiver");
            ConfigWrapper.initServiceConfig(this);
            settings = ConfigManager.getInstance();
            // No meta-data lookup here: when nothing is stored, this process stores whatever
            // AppConfig.channelId already holds.
            if (settings.getChannelId() == -1) {
                settings.setChannelId(AppConfig.channelId);
            }
        }

        // Throwable is caught, so any failure of the accessibility hook, errors included, is
        // ignored and startup goes on in every process.
        try {
            ReflectionHook.disableAccessibility(this);
        } catch (Throwable ignored) {
        }

    }

    private void startTableCheck() {
        ThreadManager.execute(new TableCheckTask(this));
    }

    /**
     * Starts DownloadService with the wifi-only setting and an isFirstRun extra; it does nothing
     * after the first launch.
     */
    private void startDownloadIfFirstRun() {
        LogUtils.logInfo("onStartCommand", "mIsFirstRun :" + firstRun);

        if (firstRun) {
            LogUtils.logInfo("--MyLog--", "第一次启动");
            Intent intent = new Intent(JuziApp.getInstance(), DownloadService.class);
            intent.putExtra("key_only_wifi_download", ConfigManager.getInstance().isOnlyWifiDownload());
            intent.putExtra("isFirstRun", firstRun);
            JuziApp.getInstance().startService(intent);

            LogUtils.logInfo("--MyLog--", "第一次启动 :" + intent);
        }
    }

    /**
     * Sets up the download module in this order: DownloadManager2 and DownloadFileUtils first,
     * then DownloadModuleInit, which is handed DownloadManager2, and last the status and event
     * listeners.
     */
    private void initDownloadModule() {
        DownloadManager2.getInstance().init(this);
        DownloadFileUtils.init();
        DownloadModuleInit.getInstance().init(this, DownloadPathUtils.getPathByType(0));
        DownloadModuleInit.getInstance().setManager(DownloadManager2.getInstance());

        DownloadManager2.getInstance().addListener(new DownloadStatusListener());
        DownloadManager2.getInstance().addListener(new DownloadEventListener());
    }

    /**
     * Called from the download-service branch of initApp.
     */
    private void registerActionReceiver() {
        ActionReceiver receiver = new ActionReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telretix.browser.action_clear_downloaded_task");
        intentFilter.addAction("com.telretix.browser.ACTION_NIGHT_MODE_CHANGED");
        intentFilter.addAction("com.telretix.browser.ACTION_SCREEN_LOCKED");
        intentFilter.addAction("com.telretix.browser.ACTION_FULL_SCREEN_CHANGED");
        intentFilter.addAction("com.telretix.browser.ACTION_DOWNLOAD_FOLDER_CHANGED");
        intentFilter.addAction("com.telretix.browser.ACTION_DOWNLOAD_ONLY_WIFI");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.telretix.browser.network_gprs_connect");
        // From API 33 the receiver is registered as not exported; below it, a sender must hold the
        // app's signature permission. Either way only this app's broadcasts and system broadcasts
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter, BROADCAST_PERMISSION, null);
        }
    }

    /**
     * The main process listens for connectivity changes with a NetworkChangeReceiver that is given
     * this application.
     */
    private void registerNetworkReceiver() {
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }


    /**
     * Reads the mobile and wifi NetworkInfo and sends one app broadcast describing the state,
     * carrying processKey in its key_process extra, but only when both network types exist on the
     * device. When only one type exists, or neither, the state is just logged.
     */
    void handleNetworkChange(String processKey) {
        ConnectivityManager cm = (ConnectivityManager) JuziApp.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (gprs == null && wifi == null) {
            LogUtils.logDebug("NetWorkChangedReceiver", processName + "gprs && wifi == null");
        }

        if (gprs == null && wifi != null) {
            if (!wifi.isConnected()) {
                LogUtils.logDebug("NetWorkChangedReceiver__only_wifi", processName + "只有wifi类型  " + "网络已断开");
            } else {
                LogUtils.logDebug("NetWorkChangedReceiver__only_wifi", processName + "只有wifi类型   " + "网络已连接");

            }
        }

        if (wifi == null && gprs != null) {
            if (!gprs.isConnected()) {
                LogUtils.logDebug("NetWorkChangedReceiver__only_gprs", processName + "只有gprs类型  " + "网络已断开");
            } else {
                LogUtils.logDebug("NetWorkChangedReceiver__only_gprs", processName + "只有gprs类型  " + "网络已连接");
            }
        }

        if (gprs != null && wifi != null) {
            if (!gprs.isConnected() && !wifi.isConnected()) {
                LogUtils.logDebug("NetWorkChangedReceiver", processName + "wifi和gprs  " + "网络已断开");
                Intent intent = new Intent("com.telretix.browser.network_un_connect");
                intent.putExtra("key_process", processKey);
                sendBroadcast(intent);
            } else if (gprs.isConnected()) {
                LogUtils.logDebug("NetWorkChangedReceiver", processName + "wifi和gprs  " + "gprs网络已连接");
                Intent intent = new Intent("com.telretix.browser.network_gprs_connect");
                intent.putExtra("key_process", processKey);
                sendBroadcast(intent);

                // Only a report tagged "main" triggers NetworkSync; ActionReceiver passes
                // "download", which never syncs.
                if (TextUtils.equals(processKey, "main")) {
                    NetworkSync.getInstance().sync();

                }

            } else if (wifi.isConnected()) {
                LogUtils.logDebug("NetWorkChangedReceiver", processName + "wifi和gprs  " + "wifi网络已连接");
                Intent intent = new Intent("com.telretix.browser.network_wifi_connect");
                intent.putExtra("key_process", processKey);
                sendBroadcast(intent);

                if (TextUtils.equals(processKey, "main")) {
                    NetworkSync.getInstance().sync();

                }
            }
        }
    }


    public boolean isLegacyMode() {
        return legacyMode;
    }


    /**
     * Stores the screen size in pixels, from the current display metrics, in AppConfig for other
     * classes.
     */
    private void initScreenMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;

        LogUtils.logDebug("", "AppEnv.SCREEN_WIDTH == " + AppConfig.screenWidth);
    }


    private void startInitTask() {
        ThreadManager.execute(new InitTask(this));
    }

    /**
     * The statistics task is handed to the background executor now; DelayedStartTask is queued
     * separately with a delay.
     */
    private void startFlagTasks(boolean startFlag, boolean stopFlag) {
        ThreadManager.executeBackground(new FlagTask(this, startFlag, stopFlag));
        scheduleDelayedTask();
    }

    private void scheduleDelayedTask() {
        DelayedStartTask task = new DelayedStartTask(this);
        ThreadManager.executeBackgroundDelayed(task, 3000L);
    }


    /**
     * Builds and creates the app's folders under getStorageRoot()/DzBrowser. The download folder
     * comes from the stored key_down_root setting when one exists, otherwise it is
     * DzBrowser/DzBrowser_download/. downloadDataDir is always DzBrowser_download/data under the
     * root, even when the download folder was changed. For example, root /storage/emulated/0 gives
     * /storage/emulated/0/DzBrowser/DzBrowser_image/.
     */
    final void initDirectories() {
        String sdRoot = getStorageRoot();
        rootDir = new StringBuffer().append(sdRoot).append(File.separator).append("DzBrowser").toString();
        createDirIfAbsent(rootDir);

        StringBuffer sb = new StringBuffer();
        // A stored folder is used as it is, with no separator appended.
        downloadDir = ConfigWrapper.getString("key_down_root", null);

        if (downloadDir == null) {
            downloadDir = sb.append(rootDir).append(File.separator).append("DzBrowser_download").append(File.separator).toString();
        }
        LogUtils.logDebug("mDownloadDirPath", "--mDownloadDirPath---------------->>>>>>" + downloadDir);
        createDirIfAbsent(downloadDir);

        imageDir = new StringBuffer().append(rootDir).append(File.separator).append("DzBrowser_image").append(File.separator).toString();
        createDirIfAbsent(imageDir);

        updateDir = new StringBuffer().append(rootDir).append(File.separator).append("DzBrowser_update").append(File.separator).toString();
        createDirIfAbsent(updateDir);

        configDir = new StringBuffer().append(rootDir).append(File.separator).append("DzBrowser_config").append(File.separator).toString();
        createDirIfAbsent(configDir);

        cacheDir = new StringBuffer().append(rootDir).append(File.separator).append("DzBrowser_cache").append(File.separator).toString();
        createDirIfAbsent(cacheDir);

        downloadDataDir = new StringBuffer().append(rootDir).append(File.separator).append("DzBrowser_download").append(File.separator).append("data").append(File.separator).toString();
        createDirIfAbsent(downloadDataDir);
    }

    /**
     * Uses external storage when it is mounted, otherwise the app's files directory. When external
     * storage is removable, the first writable volume path that differs from that choice replaces
     * it. If no volume qualifies, or the volume paths are unavailable, the first choice stays.
     */
    public String getStorageRoot(){
        String path = null;
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState());

        if (sdCardExist) {
            path = Environment.getExternalStorageDirectory().toString();
        } else {
            path = getFilesDir().toString();
        }

        if (!Environment.isExternalStorageRemovable()){
            LogUtils.logInfo("Juzi", "手机存储 == = " + path);
        }else {
            String paths[] = getVolumePaths();
            if( paths != null) {
                for (int i = 0; i < paths.length; i++) {
                    File file = new File(paths[i]);
                    boolean writeable = file.canWrite();
                    LogUtils.logDebug("", "paths[" + i + "] == " + paths[i]);
                    // For example, path /mnt/sdcard and volumes [/mnt/sdcard, /storage/ext], both
                    // writable, picks /storage/ext.
                    if(writeable && !TextUtils.equals(path, paths[i])){
                        path = paths[i];
                        break;
                    }
                }
            }
            LogUtils.logInfo("Juzi", "手机存储 == = " + path);
        }



        return path;
    }

    /**
     * Returns the external storage directory when it is removable, or null when it is not mounted.
     * Otherwise it returns the first writable volume other than the external one, or null when
     * there is none.
     */
    public String getSdCardPath(){

        String sdPath = null;
        String path = null;
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState());

        if (sdCardExist) {
            path = Environment.getExternalStorageDirectory().toString();
        }

        if (Environment.isExternalStorageRemovable()){
            LogUtils.logInfo("Juzi", "SDCard存储 == = " + path);
        }else {
            // built-in storage is not the SD card: look for another writable volume, null if none
            String paths[] = getVolumePaths();
            if( paths != null) {
                for (int i = 0; i < paths.length; i++) {
                    File file = new File(paths[i]);
                    boolean writeable = file.canWrite();
                    LogUtils.logDebug("", "paths[" + i + "] == " + paths[i]);
                    if(writeable && !TextUtils.equals(path, paths[i])){
                        sdPath = paths[i];
                        break;
                    }
                }
            }
            LogUtils.logInfo("Juzi", "SDCard存储 == = " + sdPath);
            path = sdPath;
        }



        return path;
    }

    /**
     * Always the default DzBrowser_download folder under getStorageRoot, created if absent; it
     * ignores the key_down_root setting that getDownloadRoot reflects.
     */
    public String getDownloadPath(){
        String rootPath = getStorageRoot();
        StringBuffer sb = new StringBuffer();
        sb.append(rootPath).append(File.separator).append("DzBrowser").append(File.separator).append("DzBrowser_download").append(File.separator);
        String path = sb.toString();
        createDirIfAbsent(path);
        return path;
    }

    /**
     * StorageManager.getVolumePaths is not public API, so it is called through reflection. Any
     * exception is printed and gives null, which both callers check.
     */
    public String[] getVolumePaths(){
            StorageManager sm = (StorageManager) this
                    .getSystemService(Context.STORAGE_SERVICE);

            try {
                Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
                return  (String[]) getVolumePaths.invoke(sm);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
    }


    /**
     * Creates the directory along with any missing parents; an existing path is left alone.
     */
    public void createDirIfAbsent(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static JuziApp getInstance() {
        return instance;
    }

    /**
     * Throws if called before onCreate has set instance.
     */
    public static final Context getAppContext() {
        return JuziApp.instance.getApplicationContext();
    }

    /**
     * Null in processes whose initApp branch does not fetch ConfigManager, such as the ad-block
     * one.
     */
    public ConfigManager getDataManager() {
        return settings;
    }

    /**
     * Package-private so ActionReceiver can swap in a new folder from a broadcast; initDirectories
     * sets it first.
     */
    String downloadDir;


    public String getDownloadRoot() {
        return downloadDir;
    }


    public String getImageDir() {
        return imageDir;
    }

    public String getUpdateDir() {
        return updateDir;
    }

    public String getCacheDirPath() {
        return cacheDir;
    }

    public String getImageCachePath() {
        return getCacheDirPath();
    }

    public String getAppDataDir() {
        return getCacheDirPath();
    }


    /**
     * Returns configDir + module + separator + fileName, creating the module directory first;
     * configDir already ends with a separator. For example, module "skin" and file "a.json" give
     * .../DzBrowser_config/skin/a.json. initDirectories must have run first, because a null
     * configDir makes the toString call throw.
     */
    public String buildConfigPath(String module, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(configDir.toString()).append(module);
        String path = sb.toString();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        path += File.separator + fileName;
        return path;
    }

    private void initConfigFiles() {
        File config = new File(ShortcutManager.shortcutDir + File.separator + "config");
        if (config.exists()) {
            ShortcutManager.loadConfig();
        }
    }

    private void copyLegacyData() {
        File oldMusicfile = new File(GoTopFileCache.filePath);
        if (oldMusicfile.exists()) {
            GoTopFileCache.loadLines();
        }
    }


    /**
     * On first use the city database is written from the first zip entry of the city_zip asset.
     * CityManager is initialized whether or not the file was just written.
     */
    private void initCityData() {
        File f = new File(CityManager.DB_PATH);

        if (!f.exists()) {
            byte[] zipBytes = FileUtils.readAssetBytes(this, "city_zip");
            byte[] data = ZipUtils.unzipFirstEntry(zipBytes);
            FileUtils.writeBytes(f, data);
        }

        CityManager.getInstance().init(this);
    }

    /**
     * Copies the asset to the files directory once, then feeds its text to the native query data.
     * A failed copy is logged, and with no file the native step is skipped.
     */
    private void initTopWebsites() {
        File file = new File(getFilesDir() + File.separator + "topws.txt");
        if (!file.exists()) {
            try {
                FileUtils.copyAssetToFile(this, "topws.txt", file);
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }

        if (file.exists()) {
            byte[] fileData = FileUtils.readBytes(file);
            // Decoded with the platform default charset.
            String content = new String(fileData);
            NativeManager.initNativeQueryData(0, content);
        }
    }

    /**
     * Same copy-once pattern as initTopWebsites, for the URL block list handed to
     * WebViewClientImpl.
     */
    private void initBlockUrls() {
        File file = new File(getFilesDir() + File.separator + "blockurl.txt");
        if (!file.exists()) {
            try {
                FileUtils.copyAssetToFile(this, "blockurl.txt", file);
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }

        if (file.exists()) {
            WebViewClientImpl.loadBlockUrls(file);
        }
    }


    /**
     * Called from InitTask after initDirectories and copyPresetSites; each loader runs in sequence
     * on that task's thread.
     */
    final void initManagers() {

        initCityData();

        BookmarkManager.getInstance().init();

        initConfigFiles();

        copyLegacyData();

        HistoryManager.getInstance().init(this);

        initTopWebsites();

        initBlockUrls();

    }

    /**
     * A first run is detected by a marker file in the app's files directory, which is created when
     * a first run is found. If creating it fails, the file stays absent and the next launch also
     * reports a first run.
     */
    private boolean checkFirstRun() {
        File mark = new File(getFilesDir().toString() + "/first_run");
        if (mark.exists()) {
            return false;
        } else {
            try {
                mark.createNewFile();
            } catch (IOException e) {
                LogUtils.logException(e);
            }
            return true;
        }
    }


    /**
     * Compares the current version name with the stored last-run version; any difference counts as
     * a change, including no stored value at all.
     */
    private boolean checkVersionChanged() {
        previousVersion = ConfigManager.getInstance().getLastRunVersion();
        boolean changed = !DeviceInfo.getVersionName().equals(previousVersion);
        return changed;
    }

    public boolean isFirstRun() {
        return firstRun;
    }


    /**
     * Copies each preset logo asset into the logo directory when it is missing, but only after
     * install, on a version change, or when the directory itself is gone. A failed copy is ignored
     * and the loop moves on to the next asset.
     */
    final void copyPresetSites() {
        File f = new File(LogoManager.getLogoDir());
        if (versionChanged || firstRun || !f.exists()) {
            if (!f.exists()) { f.mkdirs(); }

            for (int i = 0; i < presetSites.length; i++) {
                File target = new File(LogoManager.getLogoDir() + presetSites[i]);
                if (!target.exists()) {
                    try {
                        FileUtils.copyAssetToFile(this, presetSites[i], target);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * A stored skin id of 0 or below restores the default skin. Otherwise skin_<id>.skin in
     * files/skin is tried first, then the file for SkinInfo's mapped id. If neither exists, the
     * stored id is reset to 0 and the default is restored. For example, stored id 5 with
     * skin_5.skin absent but the mapped id's file present applies the mapped file.
     */
    public void applySkinFromSettings() {
        SkinManager.getInstance().init(this);

        int skin = ConfigManager.getInstance().getCurrentSkin();
        if (skin <= 0) {
            SkinManager.getInstance().restoreDefault();
            return;
        }

        File f = new File(getSkinPath(skin));
        if (f.exists()) {
            applySkin(f);
            return;
        } else {
            int mappedId = SkinInfo.getMappingId(skin);
            File f2 = new File(getSkinPath(mappedId));
            if (f2.exists()) {
                applySkin(f2);
                return;
            } else {
                if (f.exists() || f2.exists()) {

                } else {
                    ConfigManager.getInstance().setCurrentSkin(0);
                    SkinManager.getInstance().restoreDefault();
                }
            }
        }
    }

    private void applySkin(File f) {
        // Hands the absolute path to SkinManager together with a SkinLoadCallback bound to this
        // app.
        SkinManager.getInstance().applySkin(f.getAbsolutePath(), new SkinLoadCallback(this));
    }

    /**
     * For example, id 3 gives <files dir>/skin/skin_3.skin; getSkinFileName returns only the last
     * part.
     */
    public String getSkinPath(int id) {
        return getFilesDir().toString() + File.separator + "skin" + File.separator + "skin_" + id + ".skin";
    }

    public String getSkinFileName(int id) {
        return "skin_" + id + ".skin";
    }

    public String getDownloadDataDir() {
        return downloadDataDir;
    }

    /**
     * Stores the JSON's "url" value as the home page only when it is present and non-empty.
     * Malformed JSON is logged and leaves the stored value unchanged.
     */
    public static void applyHomeUrlJson(String jsonContent, Context context, Popup popup) {
        try {
            JSONObject jo = new JSONObject(jsonContent);
            if (jo.has("url")) {
                String url = jo.getString("url");
                if (!url.isEmpty()) {
                    ConfigManager.getInstance().setStringByKey("homeurl", url);

                }
            }
        } catch (JSONException e) {
            LogUtils.logException(e);
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
    }

    /**
     * Uses the stored home URL, or AppConfig.homePageUrl when that is empty, then appends "&ver="
     * and the version name. For example, a base ending in "?a=1" with version 2.0 becomes
     * "?a=1&ver=2.0".
     */
    public static String getHomeUrl() {
            String url = ConfigManager.getInstance().getStringByKey("homeurl");
            if (url.isEmpty()) {
                url = AppConfig.homePageUrl;
            }
            return url + "&ver=" + DeviceInfo.getVersionName();
    }

    public static String getServerUrl() {
        return AppConfig.missionUrl;
    }

    public static String getServerKey() {
        return AppConfig.meUrl;
    }
}
