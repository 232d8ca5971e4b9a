package com.telretix.browser.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.view.WindowManager;

import com.telretix.browser.JuziApp;
import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ConfigManager;

/**
 * Facts about the device and this app (identity, versions, screen, brightness), and the few
 * window and process actions that go with them.
 */
public class DeviceInfo {

    public static final String brand = Build.BRAND;
    public static final String model = Build.MODEL;
    public static final String osType = AppConstants.OS_TYPE;
    public static final String osVersion = Build.VERSION.RELEASE;

    public static String getProcessName() {
        return Application.getProcessName();
    }

    private static PackageInfo getPackageInfo() {
        Context context = JuziApp.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    /**
     * 浏览器版本号: this browser's version code.
     */
    public static int getBrowserVersion(Context context) {
        return getPackageInfo().versionCode;
    }

    public static String getChannelId() {
        return String.valueOf(ConfigManager.getInstance().getChannelId());
    }

    /**
     * The device's ANDROID_ID, or "" on a device that gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMachineId(Context context) {
        return getDeviceId(context);
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Total memory in MB.
     */
    public static String getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return String.valueOf(info.totalMem / (1024 * 1024));
    }

    /**
     * Total size of the external storage in MB.
     */
    public static String getSdCardSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return String.valueOf(stat.getTotalBytes() / (1024 * 1024));
    }

    public static String getScreenResolution() {
        return AppConfig.screenWidth + "*" + AppConfig.screenHeight;
    }

    /**
     * 0 until BookmarkManager.init has loaded the bookmarks (it runs on InitTask's worker).
     */
    public static int getBookmarkCount(Context context) {
        BookmarkManager manager = BookmarkManager.getInstance();
        return manager.isEmpty() ? 0 : manager.queryBookmarkInfo().size();
    }

    public static boolean isSafeModeEnabled(Context context) {
        return context.getPackageManager().isSafeMode();
    }

    /**
     * True when this app is the default handler of http links.
     */
    public static boolean isDefaultBrowser(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The night-mode brightness chosen in BrightnessDialog as a window brightness (0..1), or -1
     * (follow the system) when none is stored.
     */
    public static float getBrightness(Activity activity) {
        int brightness = ConfigManager.getInstance().getNightModeBrightness();
        return brightness == -1 ? -1f : brightness / 255f;
    }

    public static float getScreenBrightness(Activity activity) {
        return getBrightness(activity);
    }

    /**
     * The system brightness setting, 0..255.
     */
    public static int getSystemBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * The lowest brightness the system lets a user pick, 0..255.
     */
    public static int getMinBrightness(Context context) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android");
        return id > 0 ? res.getInteger(id) : 10;
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void applyFullScreen(Activity activity, boolean fullScreen) {
        setFullScreen(activity, fullScreen);
    }

    /**
     * After a night-mode change the window keeps the full-screen setting; night mode itself does
     * not touch the flag.
     */
    public static void updateScreen(Activity activity, boolean nightMode) {
        setFullScreen(activity, ConfigManager.getInstance().isFullScreen());
    }

    /**
     * Lets the media store drop the deleted files.
     */
    public static void notifyFilesDeleted(String[] paths) {
        MediaScannerConnection.scanFile(JuziApp.getAppContext(), paths, null, null);
    }

    /**
     * A forced update was refused: the app cannot go on.
     */
    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }

    public static void onUpdateCancelled() {
        exitApp();
    }
}
