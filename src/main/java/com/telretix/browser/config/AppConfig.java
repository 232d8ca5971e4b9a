package com.telretix.browser.config;

/**
 * Process-wide values: screen metrics and flags filled at start-up, and the server URLs.
 * Every server URL hangs off one root, the system property "browser.server" (for example
 * http://localhost:1234), read when this class loads; setServer points them at another root.
 * Paths under the root:
 *   homePageUrl   /home/?mp=android       missionUrl  /mission/     meUrl    /me/
 *   baseUrl       /  (+ log.php?...)      serverUrl   /api          authUrl  /auth
 *   extensionUrl  /extension              skinUrl     /skin         dumpUrl  /dump
 *   addPointUrl   /point
 */
public class AppConfig {

    public static int screenWidth;
    public static int screenHeight;
    // 状态栏高度
    public static int statusBarHeight;

    // 边缘手势宽度与回退手势距离
    public static int edgeSwipeWidth;
    public static int backSwipeDistance;

    public static boolean fullScreen;
    public static boolean slideGuideShown;
    public static boolean editLogoGuideShown;

    // 渠道号
    public static int channelId;
    public static int touchSlop;
    public static int nightModeBrightness;
    public static int pendingAction;

    public static byte[] secretKey;

    public static String homePageUrl;
    public static String baseUrl;
    public static String serverUrl;
    public static String missionUrl;
    public static String meUrl;
    public static String extensionUrl;
    public static String authUrl;
    public static String skinUrl;
    public static String dumpUrl;
    public static String addPointUrl;

    static {
        setServer(System.getProperty("browser.server", ""));
    }

    public static void setServer(String root) {
        homePageUrl = root + "/home/?mp=android";
        baseUrl = root + "/";
        serverUrl = root + "/api";
        missionUrl = root + "/mission/";
        meUrl = root + "/me/";
        extensionUrl = root + "/extension";
        authUrl = root + "/auth";
        skinUrl = root + "/skin";
        dumpUrl = root + "/dump";
        addPointUrl = root + "/point";
    }
}
