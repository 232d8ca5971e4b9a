/*
 * Process-wide entry point for browsing and search history. Its public methods wrap database
 * operations in tasks posted to ThreadManager, so callers return at once and results arrive
 * through callbacks on the thread that runs each task. init must run first: until it sets
 * database, AddHistoryTask requires it and the other tasks skip their work. Tasks that change
 * browsing history notify the registered Reloadable listeners and then call scheduleInitialLoad to
 * resend history to the native engine.
 */
package com.telretix.browser.history;

import android.content.Context;

import com.telretix.browser.callback.HistoryListener;
import com.telretix.browser.homepage.customlogo.CustomLogoInfo;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.LogUtils;
import com.telretix.business.search.HistoryDataListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {
    /**
     * volatile works with the double-checked locking in getInstance so that no thread sees a
     * partly built instance.
     */
    private static volatile HistoryManager instance;
    /**
     * Stays null until init and is package-private so the task classes can reach it.
     */
    HistoryDatabase database;
    /**
     * Plain ArrayList that is changed only by posted tasks; notifyListeners iterates it from the
     * tasks that change history.
     */
    List<Reloadable> listeners = new ArrayList<Reloadable>();

    private HistoryManager() {
    }

    /**
     * Initializes the database singleton with the context, then queues the first 200-entry load
     * for the native engine. Calling it again repeats both steps.
     */
    public void init(Context context) {
        this.database = HistoryDatabase.getInstance();
        this.database.init(context);
        LogUtils.logInfo("HistoryManager", "init");

        scheduleInitialLoad();
    }

    public static HistoryManager getInstance() {
        if(instance == null) {
            synchronized (HistoryManager.class) {
                if(instance == null) {
                    instance = new HistoryManager();
                }
            }
        }
        return instance;
    }

    public void addListener(Reloadable listener) {
        ThreadManager.post(new AddListenerTask(this, listener));
    }

    public void removeListener(Reloadable listener) {
        ThreadManager.post(new RemoveListenerTask(this, listener));
    }

    final void notifyListeners() {
        for (Reloadable listener : this.listeners) {
            listener.reload();
        }
    }

    /**
     * The source value picks the rows that queryBySource returns.
     */
    public void queryAddressHistoryAsync(int source, HistoryListener callback) {
        ThreadManager.post(new AddressQueryTask(this, source, callback));
    }

    /**
     * Runs synchronously on the caller's thread and returns an empty list before init. Each entry
     * becomes a CustomLogoInfo with id -1, time 0 and localIcon set.
     */
    public List<CustomLogoInfo> queryHistoryItems(int pageSize, boolean groupByUrl) {
        List<CustomLogoInfo> result = new ArrayList<>();
            if (this.database != null) {
                List<HistoryEntry> entries = this.database.queryPage(pageSize, groupByUrl);
                for(int i = 0; i < entries.size(); i++) {
                    CustomLogoInfo customLogoInfo = new CustomLogoInfo();
                    HistoryEntry entry = entries.get(i);
                    customLogoInfo.url = entry.url;
                    customLogoInfo.title = entry.title;
                    customLogoInfo.describe = entry.url;
                    customLogoInfo.id = -1L;
                    customLogoInfo.time = 0L;
                    customLogoInfo.localIcon = true;
                    result.add(customLogoInfo);
                }
            }
        return result;
    }

    /**
     * Same as queryHistoryAsync with isDescending set to true.
     */
    public void queryHistoryAsyncDefault(int pageSize, HistoryListener historyListener) {
        queryHistoryAsync(pageSize, historyListener, true);
    }

    public void queryHistoryAsync(int pageSize, HistoryListener callback, boolean isDescending) {
        ThreadManager.post(new HistoryQueryTask(this, pageSize, isDescending, callback));
    }

    public void addHistory(String url, String title, int source) {

        // Privacy mode is checked when the call is made, not when the task runs. In privacy mode
        // the visit is dropped and listeners hear nothing.
        if (!ConfigManager.getInstance().isPrivacyMode()) {
            ThreadManager.post(new AddHistoryTask(this, url, title, source));
        }
    }

    public void deleteHistoryById(int id) {
        ThreadManager.post(new DeleteByIdTask(this, id));
    }

    public void deleteHistoryByUrls(List<String> urls) {
        ThreadManager.post(new DeleteUrlsTask(this, urls));
    }

    /**
     * Clears through clearMain, whereas clearAllData below clears through clearFromSource; both
     * then notify listeners and resend history.
     */
    public void deleteAllHistory() {
        ThreadManager.post(new DeleteHistoryTask(this));
    }

    public void clearAllData() {
        ThreadManager.post(new ClearAllTask(this));
    }

    public void addSearchHistory(String query) {

        if (!ConfigManager.getInstance().isPrivacyMode()) {
            ThreadManager.post(new AddSearchTask(this, query));
        }
    }

    /**
     * The count becomes the value passed to querySearch.
     */
    public void querySearchHistoryAsync(int count, HistoryDataListener callback) {
        ThreadManager.post(new SearchQueryTask(this, count, callback));
    }

    public void deleteAllSearchHistory() {
        ThreadManager.post(new ClearSearchTask(this));
    }

    /**
     * Requires init, because database is dereferenced without a null check. It clears search
     * history directly on the calling thread instead of through a posted task.
     */
    public void release() {
        this.database.clearSearchHistory();
    }

    /**
     * Loads 200 entries in ascending order and hands them to HistoryQueryCallback. It runs after
     * init, after every page added and after every history deletion.
     */
    final void scheduleInitialLoad() {
        // The false argument reaches queryPage as the isDescending value, and HistoryQueryCallback
        // turns the result into JSON.
        queryHistoryAsync(200, new HistoryQueryCallback(this), false);
    }

}
