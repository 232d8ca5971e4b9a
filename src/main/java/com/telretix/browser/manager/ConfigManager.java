/*
 * Holds the browser's settings as a lazily created, process-wide singleton. Most values are read
 * and written through ConfigWrapper; night mode, full screen and screen lock are kept in the
 * multi-process "config" SharedPreferences instead. A few settings are cached in fields:
 * loadConfig fills them, and their setters update them only after ConfigWrapper.commit() returns
 * true. Most setters then pass the same key and value to every registered PreferenceWriter, while
 * the notify methods send events to those writers without storing anything. Image mode and night
 * mode changes can also be posted to ThreadManager as small Runnable tasks.
 */
package com.telretix.browser.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;

import com.telretix.browser.JuziApp;
import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.callback.PreferenceWriter;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.FloatViewConfig;
import com.telretix.browser.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigManager {

    /**
     * Volatile, so a thread that sees a non-null instance in getInstance's unlocked check also
     * sees a fully built object.
     */
    private static volatile ConfigManager instance;

    /**
     * The cached fields below hold their initializer values until loadConfig runs. After that,
     * each one changes only through its own setter.
     */
    private int imageMode = 0;
    private int fontSize = 0;

    private boolean adBlockEnabled = false;

    /**
     * defaultMode is never persisted: loadDefaultMode always returns 0, so every loadConfig resets
     * it.
     */
    private int defaultMode = 0;
    private int searchEngine = 0;

    private boolean nightMode = false;

    private boolean setTimeEnabled = false;
    private boolean fullScreen = false;

    private boolean screenLock = false;//锁屏
    private boolean defaultEnabled = true;

    private int uaType = 0;

    /**
     * Copy-on-write, so a writer can add or remove itself while a notification loop is running.
     * Each for-each loop walks a snapshot and cannot throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<PreferenceWriter> observers = new CopyOnWriteArrayList<PreferenceWriter>();

    private ConfigManager() {

    }

    public static ConfigManager getInstance() {//获取配置

        if (instance == null) {
            synchronized (ConfigManager.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void addObserver(PreferenceWriter writer) {
        observers.add(writer);
    }

    public void removeObserver(PreferenceWriter writer) {
        observers.remove(writer);
    }

    /**
     * Call this before using the cached getters (image mode, font size, UA type, ad block, search
     * engine, night mode, full screen, screen lock); otherwise they return 0 or false.
     */
    public void loadConfig() {//加载配置
        imageMode = loadImageMode();
        fontSize = loadFontSize();
        uaType = loadUaType();
        adBlockEnabled = loadAdBlock();
        defaultMode = loadDefaultMode();
        searchEngine = loadSearchEngine();
        // Writes the loaded engine straight back and notifies observers, so every writer
        // registered by this point receives the current engine during loading.
        setSearchEngine(searchEngine);
        nightMode = loadNightMode();
        fullScreen = loadFullScreen();
        screenLock = loadScreenLock();
    }

    public int getImageMode() {//获取图片模式
        return imageMode;
    }

    public boolean isNightMode() {//是否夜间 模式
        return nightMode;
    }

    public boolean isSetTimeEnabled() {
        // Reads the store on every call; no cached field is consulted.
        return ConfigWrapper.getBoolean("ENABLE_SET_TIME", false);
    }

    private boolean loadNightMode() {//返回夜间模式
        // MODE_MULTI_PROCESS makes getSharedPreferences reread the file, so a value that another
        // process wrote to "config" is picked up.
        nightMode = JuziApp.getInstance().getSharedPreferences("config",
                Context.MODE_MULTI_PROCESS).getBoolean("ENABLE_NIGHT_MODE", false);
        return nightMode;
    }

    private final int loadImageMode() {//无图模式
        int imageModeValue = 0;
        // ENABLE_IMG normally holds an int mode. If reading it as an int throws, the key is read
        // as a boolean instead: false gives mode 2, and anything else leaves 0. Example: a stored
        // false yields 2.
        try {
            imageModeValue = ConfigWrapper.getInt("ENABLE_IMG", 0);
        } catch (Exception e) {
            if (!ConfigWrapper.getBoolean("ENABLE_IMG", true)) {
                imageModeValue = 2;
            }
        }
        return imageModeValue;
    }

    public int getFontSize() {//获取字体大小
        return fontSize;
    }

    public int getUaType() {
        return uaType;
    }

    public boolean isScreenLock() {//默认false 锁屏设置
        // Logs on every call, so frequent callers add one debug line each time.
        LogUtils.logDebug("", "isScreenLock" + " == " + screenLock);

        return screenLock;
    }

    private boolean loadScreenLock() {
        screenLock = JuziApp.getInstance().getSharedPreferences("config",
                Context.MODE_MULTI_PROCESS).getBoolean("ENABLE_SCREEN_LOCK", false);
        return screenLock;
    }

    public boolean isFullScreen() {//全屏模式
        LogUtils.logDebug("", "isFullScreen" + " == " + fullScreen);

        return fullScreen;
    }

    private boolean loadFullScreen() {
        fullScreen = JuziApp.getInstance().getSharedPreferences("config",
                Context.MODE_MULTI_PROCESS).getBoolean("ENABLE_FULL_SCREEN", false);
        return fullScreen;
    }

    public boolean isAdBlockEnabled() {//广告屏蔽是否可用
        return adBlockEnabled;
    }

    public final void setImageMode(int mode) {//无图设置
        applyImageMode(mode);
    }

    public final void setImageModeAsync(int mode) {//异步无图设置
        // Returns at once. ImageModeTask calls setImageMode later, on whatever thread
        // ThreadManager runs it.
        ThreadManager.post(new ImageModeTask(this, mode));
    }

    private final boolean loadAdBlock() {
        return ConfigWrapper.getBoolean("ENABLE_AD_BLOCK", false);
    }

    private final int loadFontSize() {
        return ConfigWrapper.getInt("FONT_SIZE", 0);
    }

    private final int loadSearchEngine() {
        return ConfigWrapper.getInt("SEARCH_ENGINE", 0);
    }

    private final int loadUaType() {
        return ConfigWrapper.getInt("UA_TYPE", 0);
    }

    private final int loadDefaultMode() {
        // Always returns 0; the toolbar position is not read back from storage.
        return 0;
    }

    public void setSetTimeEnabled(boolean enable) {//设置时间
        applySetTime(enable);
    }

    public final void setNightModeAsync(boolean isOpen) {//白夜间切换
        // This is the public way to change night mode. NightModeTask later calls the
        // package-private setNightMode with isOpen.
        ThreadManager.post(new NightModeTask(this, isOpen));
    }

    private final void applyImageMode(int mode) {//无图模式
        ConfigWrapper.putInt("ENABLE_IMG", mode);

        // The field and the observers change only when the commit succeeds; if it fails, imageMode
        // keeps its old value and no one is told.
        if (ConfigWrapper.commit()) {
            LogUtils.logInfo("ConfigManager", "无图模式现在值：" + mode);
            imageMode = mode;
            for (PreferenceWriter observer : observers) {
                observer.setInt("ENABLE_IMG", mode);
            }
        }
    }

    private void applySetTime(boolean isSet) {
        if (isSet == setTimeEnabled) {
        }

        // Stored and committed on every call. No field or observer is updated, so readers see the
        // change only through isSetTimeEnabled.
        ConfigWrapper.putBoolean("ENABLE_SET_TIME", isSet);
        ConfigWrapper.commit();
    }

    final void setNightMode(boolean isOpen) {
        // Returns without doing anything when isOpen already matches the cached value, so repeated
        // calls send no duplicate broadcasts.
        if (isOpen != nightMode) {
            JuziApp.getInstance().getSharedPreferences("config",
                    Context.MODE_MULTI_PROCESS).edit().putBoolean("ENABLE_NIGHT_MODE",
                    isOpen).commit();

            // The flag has already been committed to the "config" file. Only this
            // ConfigWrapper.commit() result decides whether the field changes, observers are told
            // and the broadcast goes out.
            if (ConfigWrapper.commit()) {
                nightMode = isOpen;
                for (PreferenceWriter observer : observers) {
                    observer.setBoolean("ENABLE_NIGHT_MODE", isOpen);
                }
                Intent intent = new Intent("com.telretix.browser.ACTION_NIGHT_MODE_CHANGED");
                // The extra carries the field, which already equals isOpen at this point.
                intent.putExtra("ENABLE_NIGHT_MODE", nightMode);

                JuziApp.getInstance().sendBroadcast(intent);

            }
        }
    }

    public final void setScreenLock(boolean isEnabled) {
        if (isEnabled != screenLock) {
            JuziApp.getInstance().getSharedPreferences("config",
                    Context.MODE_MULTI_PROCESS).edit().putBoolean("ENABLE_SCREEN_LOCK",
                    isEnabled).commit();

            if (ConfigWrapper.commit()) {
                screenLock = isEnabled;

                for (PreferenceWriter observer : observers) {
                    observer.setBoolean("ENABLE_SCREEN_LOCK", isEnabled);
                }
            }
            // Sent whenever the value differed, whatever the commit result. The extra carries the
            // cached field, which still holds the old value if the commit failed.
            Intent intent = new Intent("com.telretix.browser.ACTION_SCREEN_LOCKED");
            intent.putExtra("ENABLE_SCREEN_LOCK", screenLock);
            JuziApp.getInstance().sendBroadcast(intent);
        }
    }

    public final void setFullScreen(boolean isEnabled) {
        if (isEnabled != fullScreen) {
            JuziApp.getInstance().getSharedPreferences("config",
                    Context.MODE_MULTI_PROCESS).edit().putBoolean("ENABLE_FULL_SCREEN",
                    isEnabled).commit();
            if (ConfigWrapper.commit()) {
                fullScreen = isEnabled;
                for (PreferenceWriter observer : observers) {
                    observer.setBoolean("ENABLE_FULL_SCREEN", isEnabled);
                }
            }

            // Sent on the same terms as the screen lock broadcast: it goes out even after a failed
            // commit and then carries the old cached value.
            Intent intent = new Intent("com.telretix.browser.ACTION_FULL_SCREEN_CHANGED");
            intent.putExtra("ENABLE_FULL_SCREEN", fullScreen);
            JuziApp.getInstance().sendBroadcast(intent);
        }
    }

    public final void setAdBlockEnabled(boolean isOpen) {
        // There is no change check here, so observers are notified even when the value is
        // unchanged.
        ConfigWrapper.putBoolean("ENABLE_AD_BLOCK", isOpen);

        if (ConfigWrapper.commit()) {
            adBlockEnabled = isOpen;
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("ENABLE_AD_BLOCK", isOpen);
            }
        }
    }

    public final void setAdBlockTip(boolean isOpen) {
        // Nothing is cached for the tip; isAdBlockTipEnabled reads the store, where an unset key
        // counts as on.
        ConfigWrapper.putBoolean("ENABLE_AD_BLOCK_TIP", isOpen);
        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("ENABLE_AD_BLOCK_TIP", isOpen);
            }
        }
    }

    public final void setFontSize(int fontSize) {
        ConfigWrapper.putInt("FONT_SIZE", fontSize);

        if (ConfigWrapper.commit()) {
            this.fontSize = fontSize;
            for (PreferenceWriter observer : observers) {
                observer.setInt("FONT_SIZE", fontSize);
            }
        }
    }

    public final void setUaType(int type) {
        ConfigWrapper.putInt("UA_TYPE", type);

        if (ConfigWrapper.commit()) {
            this.uaType = type;
            for (PreferenceWriter observer : observers) {
                observer.setInt("UA_TYPE", type);
            }
        }
    }

    /**
     * Kept for this run only (loadDefaultMode starts at 0); the toolbar views follow through
     * TOOLBAR_POS.
     */
    public final void setDefaultMode(int mode) {
        defaultMode = mode;
        for (PreferenceWriter observer : observers) {
            observer.setInt("TOOLBAR_POS", mode);
        }
    }

    public void selectTab(int index) {
        setDefaultMode(index);
    }

    public final void setSearchEngine(int searchId) {
        ConfigWrapper.putInt("SEARCH_ENGINE", searchId);

        if (ConfigWrapper.commit()) {
            this.searchEngine = searchId;
            for (PreferenceWriter observer : observers) {
                observer.setInt("SEARCH_ENGINE", searchId);
            }
        }
    }

    public int getDefaultMode() {
        return defaultMode;
    }

    public int getSearchEngine() {
        return searchEngine;
    }

    public void setTabList(String tabs) {
        // Committed without any observer notification.
        ConfigWrapper.putString("TAB_LIST", tabs);
        ConfigWrapper.commit();
    }

    public void setExitClear(boolean isClear) {
        ConfigWrapper.putBoolean("ENABLE_EXIT_CLEAR", isClear);
        ConfigWrapper.commit();
    }

    public boolean isExitClear() {
        return ConfigWrapper.getBoolean("ENABLE_EXIT_CLEAR", false);
    }

    public void setExitNeverRemind(boolean neverRemind) {
        ConfigWrapper.putBoolean("EXIT_NEVER_REMIND", neverRemind);
        ConfigWrapper.commit();
    }

    public boolean isExitNeverRemind() {
        return ConfigWrapper.getBoolean("EXIT_NEVER_REMIND", false);
    }

    /**
     * Runs the individual setters one after another, each with its own commit and notifications.
     * Observers therefore get one event per setting, not a single reset event.
     */
    public void resetToDefaults() {//重置到默认状态
        setFontSize(0);
        setSearchEngine(0);
        setUaType(0);
        // The user agent, the custom agent and every tab's agent are all set to the stored
        // DEFAULT_UA.
        setUserUa(getDefaultUa());
        setCustomUa(getDefaultUa());
        TabViewManager.getInstance().setUserAgent(getDefaultUa());

        setScreenLock(false);
        setSaveAccount(true);

        // Turns ad blocking on, even though loadAdBlock treats an unset key as off.
        setAdBlockEnabled(true);
        setAdBlockTip(true);
        // Zeroes the blocked counter without notifying observers.
        resetAdBlockedCount();
        setImageMode(0);

        setExitNeverRemind(false);
        setExitClear(false);
        setFullScreen(false);
        setSlidingBackForward(1);
        setPrivacyMode(false);
        setOnlyWifiDownload(true);

        // Night mode is reset last, after 100 ms. NightModeResetTask then posts a further
        // NightModeTask, so the change arrives after two ThreadManager hops.
        ThreadManager.postDelayed(new NightModeResetTask(this), 100);
    }

    public void setLastRunVersion(String versionCode) {
        ConfigWrapper.putString("LAST_RUN_VERSION", versionCode);
        ConfigWrapper.commit();
    }

    public String getLastRunVersion() {
        return ConfigWrapper.getString("LAST_RUN_VERSION", "");
    }

    public void setChannelId(int channelId) {
        ConfigWrapper.putInt("CHANNEL_ID", channelId);
        ConfigWrapper.commit();
    }

    public int getChannelId() {
        // Returns -1 when no channel was ever stored.
        return ConfigWrapper.getInt("CHANNEL_ID", -1);
    }

    public boolean isFlagSet(String key) {
        return ConfigWrapper.getBoolean(key, false);
    }

    public boolean isNewsEnabled() {
        return ConfigWrapper.getBoolean("ENABLE_NEWS", false);
    }

    public boolean isSlideGuideShown() {
        return ConfigWrapper.getBoolean("IS_SHOWN_SLIDE_GUIDE", false);
    }

    public void markSlideGuideShown() {
        ConfigWrapper.putBoolean("IS_SHOWN_SLIDE_GUIDE", true);
        ConfigWrapper.commit();
    }

    public boolean isEditLogoGuideShown() {
        return ConfigWrapper.getBoolean("IS_SHOWN_EDITLOGO_GUIDE", false);
    }

    public int getIntByKey(String key) {
        // Missing keys read as 0 here and as the empty default in getStringByKey.
        return ConfigWrapper.getInt(key, 0);
    }

    public void setIntByKey(String key, int value) {
        ConfigWrapper.putInt(key, value);
        ConfigWrapper.commit();
    }

    public String getStringByKey(String key) {
        return ConfigWrapper.getString(key, "");
    }

    public void setStringByKey(String key, String value) {
        ConfigWrapper.putString(key, value);
        ConfigWrapper.commit();
    }

    public boolean isCardWeatherEnabled() {
        return ConfigWrapper.getBoolean("CARD_WEATHER_ENABLE", true);
    }

    public void setCardWeatherEnabled(boolean enable) {
        ConfigWrapper.putBoolean("CARD_WEATHER_ENABLE", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("CARD_WEATHER_ENABLE", enable);
                // This log call is inside the loop, so it writes one line per observer.
                LogUtils.logInfo("ConfigManager",
                        "observer.notifyChanged(ConfigDefine.CARD_WEATHER_ENABLE");
            }
        }
    }

    public boolean isCardLogosEnabled() {
        return ConfigWrapper.getBoolean("CARD_LOGOS_ENABLE", true);
    }

    public void setCardLogosEnabled(boolean enable) {
        ConfigWrapper.putBoolean("CARD_LOGOS_ENABLE", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("CARD_LOGOS_ENABLE", enable);
            }
        }
    }

    public boolean isFloatEnableServer() {
        // The server switch defaults to off and the local one to on; getFloatViewConfig needs both
        // to be on.
        return ConfigWrapper.getBoolean("float_enable_server", false);
    }

    public boolean isFloatEnableLocal() {
        return ConfigWrapper.getBoolean("float_enable_local", true);
    }

    /**
     * The float card's server data (JSON with "image" and "link") is kept under
     * SearchUrls.FLOAT_DATA; its switch is on when both float switches are. Null without data.
     */
    public FloatViewConfig getFloatViewConfig() {
        // A null default means no float data has been saved yet, and the method then returns null.
        String data = ConfigWrapper.getString(SearchUrls.FLOAT_DATA, null);
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            // The enabled flag is worked out from both switches on every call. optString with a
            // null fallback leaves a missing "image" or "link" as null.
            return new FloatViewConfig(isFloatEnableServer() && isFloatEnableLocal(),
                    json.optString("image", null), json.optString("link", null));
        } catch (JSONException e) {
            // Malformed JSON is logged and handled as if there were no data.
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * True once a day, through checkDateExpired.
     */
    public boolean shouldLoadFloatData() {
        // checkDateExpired records today whenever it reports expiry. Any other caller of it shares
        // the same stored day, so its call also uses up that day's true.
        return checkDateExpired();
    }

    /**
     * Event only, like the notify methods below.
     */
    public void onFloatViewOpened() {
        for (PreferenceWriter observer : observers) {
            observer.setBoolean("FLOAT_VIEW_OPENED", true);
        }
    }

    public void setFloatEnableLocal(boolean enable) {
        ConfigWrapper.putBoolean("float_enable_local", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                // Observers receive the same lowercase key that is stored.
                observer.setBoolean("float_enable_local", enable);
            }
        }
    }

    public void setFloatEnableServer(boolean enable) {
        ConfigWrapper.putBoolean("float_enable_server", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("float_enable_server", enable);
            }
        }
    }

    public boolean isSaveAccount() {
        return ConfigWrapper.getBoolean("SAVE_ACCOUNT", true);
    }

    public boolean isSaveAccountServer() {
        return ConfigWrapper.getBoolean("SAVE_ACCOUNT_SERVER", false);
    }

    public void setSaveAccount(boolean enable) {
        // Logged at warning level with an "[account]" prefix, once per call.
        LogUtils.logWarning("ConfigManager", "[account]" + enable);
        ConfigWrapper.putBoolean("SAVE_ACCOUNT", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("SAVE_ACCOUNT", enable);
            }
        }
    }

    public void setSaveAccountServer(boolean enable) {
        LogUtils.logWarning("ConfigManager", "[account]" + enable);
        ConfigWrapper.putBoolean("SAVE_ACCOUNT_SERVER", enable);

        // Unlike setSaveAccount, this does not notify observers.
        ConfigWrapper.commit();
    }

    public boolean isBannerEnableServer() {
        return ConfigWrapper.getBoolean("banner_enable_server", false);
    }

    public boolean isBannerEnableLocal() {
        return ConfigWrapper.getBoolean("banner_enable_local", true);
    }

    public void setBannerEnableLocal(boolean enable) {
        ConfigWrapper.putBoolean("banner_enable_local", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                // The stored key is "banner_enable_local", but observers are sent
                // "BANNER_LOCAL_ENABLE"; a writer must listen for the latter.
                observer.setBoolean("BANNER_LOCAL_ENABLE", enable);
            }
        }
    }

    public void setBannerEnableServer(boolean enable) {
        ConfigWrapper.putBoolean("banner_enable_server", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                // Likewise, "banner_enable_server" reaches observers as "BANNER_SERVER_ENABLE".
                observer.setBoolean("BANNER_SERVER_ENABLE", enable);
            }
        }
    }

    // 记录的日期(GMT+8)早于今天时视为过期, 并记下今天的日期
    public Boolean checkDateExpired() {
        Boolean isExpired = false;

        // clockTime is passed to getStringList to receive the stored entries, which are then read
        // as year, month and day in that order.
        ArrayList<String> clockTime = new ArrayList<String>();
        // Time's month runs from 0 to 11 and is stored in that form too, so stored and current
        // months are compared on the same scale.
        Time localTime = new Time("GMT+8");
        localTime.setToNow();
        int curYear = localTime.year;
        int curMonth = localTime.month;
        int curDay = localTime.monthDay;
        ConfigWrapper.getStringList(SearchUrls.CLOCK_TIME, clockTime);
        // Fewer than three entries, including a first run with nothing stored, count as expired.
        // The entries must parse as integers, or parseInt throws NumberFormatException out of this
        // method.
        if (clockTime.size() > 2) {
            int oldYear = Integer.parseInt(clockTime.get(0));
            int oldMonth = Integer.parseInt(clockTime.get(1));
            int oldDay = Integer.parseInt(clockTime.get(2));

            // Compared level by level: a smaller stored year means expired; otherwise a smaller
            // stored month; otherwise a smaller stored day. Example: same year and month, stored
            // day 4, current day 5, gives true.
            if (oldYear < curYear) {
                isExpired = true;
            } else {
                if (oldMonth < curMonth) {
                    isExpired = true;
                } else {
                    if (oldDay < curDay) {
                        isExpired = true;
                    } else {
                        isExpired = false;
                    }
                }
            }
        } else {
            isExpired = true;
        }

        // On expiry the list is replaced with today's values and committed, so a second call on
        // the same day finds equal values and returns false.
        if (isExpired) {
            clockTime.clear();
            clockTime.add(Integer.toString(curYear));
            clockTime.add(Integer.toString(curMonth));
            clockTime.add(Integer.toString(curDay));
            ConfigWrapper.putStringList(SearchUrls.CLOCK_TIME, clockTime);
            ConfigWrapper.commit();
        }

        return isExpired;
    }

    public boolean isHotCardFromServerEnabled() {
        return ConfigWrapper.getBoolean("HOT_CARD_FROM_SERVER_ENABLE", false);
    }

    public void setHotCardFromServerEnabled(boolean enable) {
        ConfigWrapper.putBoolean("HOT_CARD_FROM_SERVER_ENABLE", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("HOT_CARD_FROM_SERVER_ENABLE", enable);
            }
        }
    }

    public void setHotCardTitle(String title) {
        ConfigWrapper.putString("HOT_CARD_TITLE", title);
        ConfigWrapper.commit();
    }

    public String getHotCardTitle() {
        // Returns null when no title has been stored.
        return ConfigWrapper.getString("HOT_CARD_TITLE", null);
    }

    public boolean isHotCardEnabled() {
        // Hot card and the other card switches default to on; only the server switch for the hot
        // card defaults to off.
        return ConfigWrapper.getBoolean("HOT_CARD_ENABLE", true);
    }

    public void setHotCardEnabled(boolean enable) {
        ConfigWrapper.putBoolean("HOT_CARD_ENABLE", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("HOT_CARD_ENABLE", enable);
            }
        }
    }

    public boolean isCardNewsEnabled() {
        return ConfigWrapper.getBoolean("CARD_NEWS_ENABLE", true);
    }

    public void setCardNewsEnabled(boolean enable) {
        ConfigWrapper.putBoolean("CARD_NEWS_ENABLE", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("CARD_NEWS_ENABLE", enable);
            }
        }
    }

    public boolean isCardNavigateEnabled() {
        return ConfigWrapper.getBoolean("CARD_NAVIGATE_ENABLE", true);
    }

    public void setCardNavigateEnabled(boolean enable) {
        ConfigWrapper.putBoolean("CARD_NAVIGATE_ENABLE", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("CARD_NAVIGATE_ENABLE", enable);
            }
        }
    }

    public boolean isCardToolsEnabled() {
        return ConfigWrapper.getBoolean("CARD_TOOLS_ENABLE", true);
    }

    public void setCardToolsEnabled(boolean enable) {
        ConfigWrapper.putBoolean("CARD_TOOLS_ENABLE", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("CARD_TOOLS_ENABLE", enable);
            }
        }
    }

    /**
     * Keeps one count per version key. For example, version key "1.1.0" is stored under the key
     * "VERSION_UPDATE_CHECK_1.1.0".
     */
    public void setVersionUpdateCheck(String versionKey, int declineCount) {
        // Committed without notifying observers; a key never written reads back as 0.
        ConfigWrapper.putInt("VERSION_UPDATE_CHECK_" + versionKey, declineCount);
        ConfigWrapper.commit();
    }

    public int getVersionUpdateCheck(String versionKey) {
        return ConfigWrapper.getInt("VERSION_UPDATE_CHECK_" + versionKey, 0);
    }

    public void setSearchViewPagerIndex(int index) {
        ConfigWrapper.putInt("SEARCH_VIEW_PAGER_INDEX", index);
        ConfigWrapper.commit();
    }

    public int getSearchViewPagerIndex() {
        return ConfigWrapper.getInt("SEARCH_VIEW_PAGER_INDEX", 0);
    }

    public int getSlidingBackForward() {
        // Returns 1 when unset, which is the same value resetToDefaults writes.
        return ConfigWrapper.getInt("SLIDING_BACK_FORWARD", 1);
    }

    public void setSlidingBackForward(int mode) {
        ConfigWrapper.putInt("SLIDING_BACK_FORWARD", mode);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setInt("SLIDING_BACK_FORWARD", mode);
            }
        }
    }

    public void setUserUa(String ua) {
        // USER_UA is what getEffectiveUa prefers. Neither this setter nor setCustomUa notifies
        // observers.
        ConfigWrapper.putString("USER_UA", ua);
        ConfigWrapper.commit();
    }

    public void setCustomUa(String ua) {
        ConfigWrapper.putString("CUSTOM_UA", ua);
        ConfigWrapper.commit();
    }

    public void setDefaultUa(String defaultUa) {
        ConfigWrapper.putString("DEFAULT_UA", defaultUa);
        ConfigWrapper.commit();
    }

    public String getDefaultUa() {
        return ConfigWrapper.getString("DEFAULT_UA", "");
    }

    /**
     * The user agent in use (USER_UA, the last one given to the tabs) takes priority. A null or
     * empty one falls back to DEFAULT_UA, the web view's own.
     */
    public String getEffectiveUa() {
        String ua = ConfigWrapper.getString("USER_UA", "");
        if (TextUtils.isEmpty(ua)) {
            ua = ConfigWrapper.getString("DEFAULT_UA", "");
        }

        return ua;
    }

    public void setDisableScreenShot(boolean disableScreenShot) {
        ConfigWrapper.putBoolean("DISABLE_SCREEN_SHOT", disableScreenShot);
        ConfigWrapper.commit();
    }

    public void setDefaultBookmarkHistory(int defaultBookmarkHistory) {
        ConfigWrapper.putInt("DEFAULT_BOOKMARK_HISTORY", defaultBookmarkHistory);
        ConfigWrapper.commit();
    }

    public int getDefaultBookmarkHistory() {
        return ConfigWrapper.getInt("DEFAULT_BOOKMARK_HISTORY", 0);
    }

    public long getCheckLiveTimestamp() {
        // Returns 0 when no timestamp has been stored.
        return ConfigWrapper.getLong("CHECK_LIVE_TIMESTAMP", 0L);
    }

    public void setCheckLiveTimestamp(long timestamp) {
        ConfigWrapper.putLong("CHECK_LIVE_TIMESTAMP", timestamp);
        ConfigWrapper.commit();
    }

    public boolean isPrivacyMode() {
        return ConfigWrapper.getBoolean("PRIVACY_MODE", false);
    }

    public void setPrivacyMode(boolean enable) {
        ConfigWrapper.putBoolean("PRIVACY_MODE", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("PRIVACY_MODE", enable);
            }
        }
    }

    public void setUserType() {
        // Takes no argument and always stores 2.
        ConfigWrapper.putInt("user_type", 2);
        ConfigWrapper.commit();
    }

    public void setNightModeBrightness(int brightness) {
        ConfigWrapper.putInt("NIGHT_MODE_BRIGHTNESS", brightness);
        ConfigWrapper.commit();
    }

    public int getNightModeBrightness() {
        // Returns -1 when no brightness has been stored.
        return ConfigWrapper.getInt("NIGHT_MODE_BRIGHTNESS", -1);
    }

    public void addAdBlockedCount(int count, boolean isShowToast) {
        // Read, add and write: with 10 stored and a count of 3, it stores 13 and observers receive
        // 3, the increment rather than the total. A count of zero or below, or isShowToast false,
        // still changes the store but notifies no one.
        ConfigWrapper.putInt("AD_BLOCKED_COUNT", getAdBlockedCount() + count);
        if (ConfigWrapper.commit()) {
            if (count > 0 && isShowToast) {
                for (PreferenceWriter observer : observers) {
                    observer.setInt("AD_BLOCKED_COUNT", count);
                }
            }
        }
    }

    public void notifyAdToast(boolean isShow) {
        // Event only; nothing is stored.
        for (PreferenceWriter observer : observers) {
            observer.setBoolean("IS_AD_TOAST", isShow);
        }
    }

    public void resetAdBlockedCount() {
        // Committed without notifying observers, so any UI showing the count is not refreshed by
        // this call.
        ConfigWrapper.putInt("AD_BLOCKED_COUNT", 0);
        ConfigWrapper.commit();
    }

    public int getAdBlockedCount() {
        return ConfigWrapper.getInt("AD_BLOCKED_COUNT", 0);
    }

    public boolean isAdBlockTipEnabled() {
        return ConfigWrapper.getBoolean("ENABLE_AD_BLOCK_TIP", true);
    }

    public int getCurrentSkin() {
        return ConfigWrapper.getInt("CURRENT_SKIN", 0);
    }

    public void setCurrentSkin(int skinId) {
        ConfigWrapper.putInt("CURRENT_SKIN", skinId);
        ConfigWrapper.commit();
    }

    public boolean isOnlyWifiDownload() {
        return ConfigWrapper.getBoolean("ENABLE_ONLY_WIFI_DOWNLOAD", true);
    }

    public void setOnlyWifiDownload(boolean enable) {
        ConfigWrapper.putBoolean("ENABLE_ONLY_WIFI_DOWNLOAD", enable);

        if (ConfigWrapper.commit()) {
            for (PreferenceWriter observer : observers) {
                observer.setBoolean("ENABLE_ONLY_WIFI_DOWNLOAD", enable);
            }
        }
    }
    
    public boolean isHotCardAvailable() {
        // 热卡开启,且来自服务器
        return isHotCardFromServerEnabled() && isHotCardEnabled();
    }

    public void notifyPageStarted(String url) {
        // Passes the started URL to each writer; nothing is stored.
        for (PreferenceWriter observer : observers) {
            observer.setString("ON_PAGE_STARTED", url);
        }
    }
    
    public boolean isReadModeEnabled() {
        return ConfigWrapper.getBoolean("read_mode_enable", true);
    }

    public void setReadModeEnabled(boolean enable) {
        // Committed without notifying observers.
        ConfigWrapper.putBoolean("read_mode_enable", enable);
        ConfigWrapper.commit();
    }

    public boolean isFlagEnabledByKey(String key) {
        // Differs from isFlagOnByDefault only in what a missing key returns: false here, true
        // there.
        return ConfigWrapper.getBoolean(key, false);
    }

    public void setFlag(String key, boolean enable) {
        // setFlag and saveFlag do the same thing: write, commit, and notify no one.
        ConfigWrapper.putBoolean(key, enable);
        ConfigWrapper.commit();
    }

    public boolean isFlagOnByDefault(String key) {
        // 默认开启
        return ConfigWrapper.getBoolean(key, true);
    }

    public void saveFlag(String key, boolean enable) {
        ConfigWrapper.putBoolean(key, enable);
        ConfigWrapper.commit();
    }

    // 插件: 安装状态按 extId 存, 启用状态按 extName 存
    public boolean isPluginInstalled(String extId) {
        return isFlagEnabledByKey(extId);
    }

    public void setPluginInstalled(String extId, boolean installed) {
        setFlag(extId, installed);
    }

    public void setPluginEnabled(String extName, boolean enable) {
        saveFlag(extName, enable);
    }

    public void removePlugin(String extName, String extId) {
        // Note the argument order: extName comes first, then extId.
        removeKeys(extName, extId);
    }

    public void removeKeys(String key, String key2) {
        // Both keys are removed before a single commit.
        ConfigWrapper.remove(key);
        ConfigWrapper.remove(key2);
        ConfigWrapper.commit();
    }

    public void notifySearchKeyChanged(String keyword) {
        // Event only: sends the keyword to each writer and stores nothing.
        for (PreferenceWriter observer : observers) {
            observer.setString("search_key_changed", keyword);
        }
    }

    public void notifyHideIm() {
        for (PreferenceWriter observer: observers) {
            // Event only, with a constant true value; nothing is stored.
            observer.setBoolean("HIDE_IM", true);
        }

    }

    public void notifyGoBackOrForward() {
        for (PreferenceWriter observer: observers) {
            // The event key comes from SearchUrls, so writers must compare against that constant.
            observer.setBoolean(SearchUrls.GOBACK_OR_GOFORWARD, true);
        }
    }

    public void notifySetDefault() {
        for (PreferenceWriter observer: observers) {
            observer.setBoolean(SearchUrls.SET_DEFAULT, true);
        }
    }

    /**
     * Event only: a home-page logo was opened.
     */
    public void notifyAFlag() {
        for (PreferenceWriter observer: observers) {
            observer.setBoolean("A_FLAG", true);
        }
    }

    /**
     * Event only: a back or forward swipe finished.
     */
    public void notifyZFlag() {
        for (PreferenceWriter observer: observers) {
            observer.setBoolean("Z_FLAG", true);
        }
    }

    /**
     * Event only: a recommended site was added to the logos.
     */
    public void notifyLogoClick() {
        for (PreferenceWriter observer: observers) {
            observer.setBoolean("LOGO_CLICK", true);
        }
    }

}
