/*
 * Keeps one shared bookmark store. init loads the bookmark file from the app files directory, or
 * creates it when missing, and every later query or change goes through the BookmarkStorage held
 * in mStorage. Most edits are queued on ThreadManager as tasks. Each task changes storage, writes
 * the whole file back, notifies registered observers with a message string id and a sync flag, and
 * refreshes the native copy through initNative. init must run before other calls, because several
 * methods use mStorage without a null check.
 */
package com.telretix.browser.bookmark;

import android.text.TextUtils;

import com.telretix.browser.JuziApp;
import com.telretix.browser.homepage.customlogo.CustomLogoInfo;
import com.telretix.browser.jni.NativeManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.DnsUtils;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.UrlUtils;
import com.ixnovel.browser.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BookmarkManager {

    private final static String TAG = "BookmarkManager";

    private static final String BOOKMARK_FILE_NAME = "bookmark";

    private static final String BOOKMARK_BACKUP_FILE_NAME = "bookmark_backup";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BookmarkManager sInstance;

    /**
     * Null until init runs; getPath returns an empty string in that state.
     */
    File mFile;

    /**
     * Created by init. Methods that check it for null do nothing, or report empty, before then.
     */
    BookmarkStorage mStorage;

    /**
     * Set only by backupBookmark, so restoreBookmark does nothing unless a backup was made earlier
     * in this process.
     */
    private File mBackupFile;

    /**
     * Copy-on-write so observers can register or unregister while notifyChanged is iterating,
     * including from the worker threads that call it.
     */
    private List<IBookmarkObserver> mObserverList = new CopyOnWriteArrayList<>();

    private BookmarkManager() {
    }

    public static BookmarkManager getInstance() {
        if (sInstance == null) {
            synchronized (BookmarkManager.class) {
                if (sInstance == null) {
                    sInstance = new BookmarkManager();
                }
            }
        }
        return sInstance;
    }

    public File getFile() {
        return mFile;
    }

    public String getPath() {
        return mFile != null ? mFile.getAbsolutePath() : "";
    }

    /**
     * Must run before queries and edits. An existing file is loaded into storage, and a missing
     * one is created instead.
     */
    public void init() {
        LogUtils.logInfo(TAG, "init()");
        mStorage = new BookmarkStorage();
        String path = String.format("%s/%s", JuziApp.getAppContext().getFilesDir(), BOOKMARK_FILE_NAME);
        mFile = new File(path);
        if (!mFile.exists()) {
            mStorage.createFile(mFile);
        } else {
            mStorage.init(mFile);
        }
        // One host string is added per stored entry, folders included, so hosts.size() below
        // equals the total entry count.
        List<BookmarkInfo> storage = queryBookmarkInfo();
        List<String> hosts = new ArrayList<String>();
        for (int i = 0; i < storage.size(); i++) {
            String url = storage.get(i).url;
            String host = UrlUtils.formatUrl(url);
            hosts.add(host);
        }
        DnsUtils.resolveHosts(hosts);
        // Pushes the loaded bookmarks to the native layer so its query data matches the file from
        // startup.
        initNative();

        // The count is reported only once: the flag is stored and committed right after sending,
        // so later init calls skip this block.
        if (!ConfigWrapper.getBoolean("BOOKMARK_COUNT_SENDED", false)) {
            final int count = hosts.size();
            StatisticsReporter.sendBookmarkCountStat(count);
            ConfigWrapper.putBoolean("BOOKMARK_COUNT_SENDED", true);
            ConfigWrapper.commit();
        }
    }

    public void registerObserver(IBookmarkObserver observer) {
        mObserverList.add(observer);
    }

    public void unregisterObserver(IBookmarkObserver observer) {
        mObserverList.remove(observer);
    }

    /**
     * Runs on whichever thread calls it, and the queued edit tasks call it from their worker
     * thread, so observers cannot assume the UI thread. infoList is null except for list deletes,
     * which pass the removed items.
     */
    final void notifyChanged(int resId, List<BookmarkInfo> infoList, boolean needSync) {
        for (IBookmarkObserver observer : mObserverList) {
            observer.notifyBookmarkChanged(resId, infoList, needSync);
        }
    }

    /**
     * 添加书签
     * 
     * @param name
     * @param url
     * @param type url or folder
     */
    public void addBookmark(String name, String url, int parentBookMarkId, int level, String type) {
        // The tip is picked on the caller's thread before the add is queued, so isUrlExist sees
        // the state before this add. An already stored url gives bookmark_updated_tip; anything
        // else gives add_bookmark_tips.
        int resId = R.string.add_bookmark_tips;
        if (type.equals("url") && isUrlExist(url)) {
            resId = R.string.bookmark_updated_tip;
        }
        doAddToFav(name, url, parentBookMarkId, level, type);
        // Observers are notified at once, without waiting for the queued add. needSync is true
        // only for url entries and false for folders.
        notifyChanged(resId, null, type.equals("url"));
    }

    private boolean isFolderExist(String folderName) {
        return mStorage.isFolderExist(folderName);
    }

    public void backupBookmark() {
        // The live file is streamed into bookmark_backup in the same directory. Before init the
        // path is empty, so opening it fails and the failure is only logged.
        String path = getInstance().getPath();
        String backupPath = String.format("%s/%s", JuziApp.getAppContext().getFilesDir(), BOOKMARK_BACKUP_FILE_NAME);
        mBackupFile = new File(backupPath);
        try (InputStream inputStream = new FileInputStream(path)) {
            File file = new File(backupPath);
            FileUtils.writeStreamToFile(inputStream, file);
        } catch (FileNotFoundException e) {
            LogUtils.logException(e);
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    public void restoreBookmark() {
        if (mBackupFile != null && mBackupFile.exists()) {
            // needSave false is passed through to importBookmarkFromFile. On success the main file
            // is saved and observers are told.
            importBookmark(mBackupFile, false);
        }
    }

    /**
     * 删除书签
     * 
     * @param id
     */
    public void deleteBookmarkById(final int id) {
        // Before init nothing is queued.
        if (mStorage != null) {
            ThreadManager.execute(new Runnable() {

                @Override
                public void run() {
                    mStorage.deleteBookmarkById(id);
                    mStorage.saveBookmarkFile(mFile);
                    notifyChanged(R.string.delete_bookmark_tips, null, false);
                    initNative();
                }
            });
        }
    }

    public boolean isEmpty() {
        // Before init there is no storage, which counts as empty.
        return mStorage != null ? mStorage.isEmpty() : true;
    }

    /**
     * Runs on the caller's thread and only changes storage in memory; saveBookmark writes the new
     * order to the file.
     */
    public void changePosition(List<BookmarkInfo> bookMarkInfoListToMove, int targetPosition, int originPosition) {
        mStorage.changeItemPos(bookMarkInfoListToMove, targetPosition, originPosition);
    }

    public void saveBookmark() {
        mStorage.saveBookmarkFile(mFile);
    }

    /**
     * 更新书签
     * 
     * @param id
     */
    public void updateBookmarkById(final int id, final String title, final String url, final int parentBookMarkId,
            final int level) {
        // Needs init first, since the task uses mStorage without a null check.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                mStorage.updateBookmark(id, title, url, parentBookMarkId, level);
                mStorage.saveBookmarkFile(mFile);
                notifyChanged(R.string.bookmark_updated_tip, null, true);
                initNative();
            }
        });
    }

    public void deleteBookmarkByUrl(final String url) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                mStorage.deleteBookmark(url);
                mStorage.saveBookmarkFile(mFile);
                notifyChanged(R.string.delete_bookmark_tips, null, true);
                initNative();
            }
        });
    }

    /**
     * Same steps as deleteBookmarkByUrl, except that observers get needSync false.
     */
    public void deleteBookmarkByUrlNoToast(final String url) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                mStorage.deleteBookmark(url);
                mStorage.saveBookmarkFile(mFile);
                notifyChanged(R.string.delete_bookmark_tips, null, false);
                initNative();
            }
        });
    }

    public void deleteBookmark(final List<BookmarkInfo> bookMarkInfoList) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // Items are passed to storage one at a time, and finalDelete is then called once
                // for the whole batch.
                List<BookmarkInfo> deletedItems = new ArrayList<BookmarkInfo>();
                for (BookmarkInfo bookmarkInfo : bookMarkInfoList) {
                    mStorage.deleteBookmark(bookmarkInfo);
                    deletedItems.add(bookmarkInfo);
                }
                mStorage.finalDelete();
                // Only the first item's parent is looked up after deletion and has its remaining
                // children repositioned, so the list must not be empty.
                BookmarkInfo modifyInfo = queryBookmarkInfoById(bookMarkInfoList.get(0).parentId);
                mStorage.changeOthermarkPosition(modifyInfo.getChildBookMarkInfo());
                mStorage.saveBookmarkFile(mFile);
                // deletedItems holds the same entries as the input list, in the same order.
                notifyChanged(R.string.delete_bookmark_tips, deletedItems, true);
                initNative();
            }
        });
    }

    public List<BookmarkInfo> queryBookmarkInfo() {
        return mStorage.queryBookmarkInfo();
    }

    public BookmarkInfo queryBookmarkInfoByUrl(String url) {
        return mStorage.queryBookmarkInfoByUrl(url);
    }

    public BookmarkInfo queryBookmarkInfoById(int id) {
        return mStorage.queryBookmarkInfoById(id);
    }

    /**
     * Folders are skipped. Each url bookmark becomes a logo entry with id -1, time 0 and
     * localIcon set.
     */
    public List<CustomLogoInfo> queryBookmarkToLogoInfo() {
        List<CustomLogoInfo> logoInfos = new ArrayList<CustomLogoInfo>();
        List<BookmarkInfo> storage = mStorage.queryBookmarkInfo();
        for (int i = 0; i < storage.size(); i++) {
            CustomLogoInfo customLogoInfo = new CustomLogoInfo();
            BookmarkInfo bookmarkInfo = storage.get(i);
            if (!bookmarkInfo.isFolder()) {
                // The url doubles as the logo description.
                customLogoInfo.describe = bookmarkInfo.url;
                customLogoInfo.title = bookmarkInfo.name;
                customLogoInfo.url = bookmarkInfo.url;
                customLogoInfo.id = -1;

                customLogoInfo.time = 0;
                customLogoInfo.localIcon = true;
                logoInfos.add(customLogoInfo);
            }
        }
        return logoInfos;
    }

    /**
     * see if the url is already in fav
     * 
     * @param url the requested url
     * @return true if the url is already in the fav
     */
    public boolean isUrlExist(String url) {
        return mStorage.isUrlExist(url);
    }

    public String toJsonString() {
        return mStorage.toJsonString();
    }

    /**
     * Serialises every bookmark and replaces the native query data with it, passing 2 as
     * doAddToFav does for NativeManager.addItem. It is called after each queued change so native
     * lookups follow the stored list.
     */
    public void initNative() {
        String bookmarksJson = toJsonString();
        NativeManager.initNativeQueryData(2, bookmarksJson);
    }

    public void changeBookmark(String name, String url) {
    }

    /**
     * Runs on the caller's thread. Storage is changed, the file saved, then observers told with
     * needSync false; native data is not refreshed here.
     */
    public void changeBookmarkSavePath(BookmarkInfo savePathBookmark, List<BookmarkInfo> bookMarkInfoList) {
        mStorage.changeBookmarkSavePath(savePathBookmark, bookMarkInfoList);
        saveBookmark();
        notifyChanged(R.string.bookmark_updated_tip, null, false);
    }

    /**
     * Only stores DEFAULT_BOOKMARK_HISTORY as 1 and commits it; no navigation happens in this
     * method.
     */
    public static void goFavPage() {
        ConfigWrapper.putInt("DEFAULT_BOOKMARK_HISTORY", 1);
        ConfigWrapper.commit();
    }

    /**
     * 重新添加已经收藏过的网页
     * 
     * @param name
     * @param url
     */
    public void reAddToFav(String name, String url, int parentId) {
        // An existing entry for the url is removed through a queued delete with needSync false.
        // The url is then queued for re-adding as a level 1 url entry, and the add sends no
        // observer notice of its own.
        if (isUrlExist(url)) {
            deleteBookmarkByUrlNoToast(url);
        }
        doAddToFav(name, url, parentId, 1, "url");
    }

    // 添加网站/文件夹到收藏夹
    private void doAddToFav(final String name, final String url, final int parentId, final int level,
            final String type) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {

                // Returns early when storage or file is missing, or when a url entry has neither
                // name nor url.
                if (mStorage == null || mFile == null || (TextUtils.isEmpty(name) && "url".equals(type)
                        && TextUtils.isEmpty(url))) {
                    return;
                }
                LogUtils.logDebug(TAG, "addbookmark: url" + url);
                byte[] data = null;
                // 持久化数据
                if (!TextUtils.isEmpty(name)) {
                    // An empty name falls back to the url, which is used both as the stored name
                    // and as the bytes sent to native. A folder with empty name and url adds
                    // nothing, but the file is still saved and native data refreshed.
                    mStorage.addBookmark(name, url, parentId, level, type);
                    data = FileUtils.toBytes(name);
                } else if (!TextUtils.isEmpty(url)) {
                    mStorage.addBookmark(url, url, parentId, level, type);
                    data = FileUtils.toBytes(url);
                }
                mStorage.saveBookmarkFile(mFile);
                initNative();
                // The native item key is the MD5 of the url even when the name supplied the data
                // bytes. With no data or an empty hash, nothing is added.
                String md5 = FileUtils.toMd5(url);

                if (data != null && !TextUtils.isEmpty(md5)) {
                    NativeManager.addItem(2, data, md5, 0, System.currentTimeMillis());
                }

            }
        });
    }

    /**
     * Returns false before init or when the storage import fails. Only a successful import saves
     * and notifies, and native data is not refreshed here.
     */
    public boolean importBookmark(File file, boolean needSave) {
        boolean result = false;
        if (mStorage != null) {
            result = mStorage.importBookmarkFromFile(file, needSave);
            if (result) {
                saveBookmark();
                notifyChanged(R.string.add_bookmark_tips, null, false);
            }
        }
        return result;
    }

    /**
     * Default import passes needSave true to importBookmarkFromFile.
     */
    public boolean importBookmark(File file) {
        return importBookmark(file, true);
    }

    public void sendBookmarkChangedStat() {
        // All entries, folders included, are counted and sent after a 500 ms delay.
        ThreadManager.executeDelayed(new Runnable() {

            @Override
            public void run() {
                final int count = BookmarkManager.getInstance().queryBookmarkInfo().size();
                StatisticsReporter.sendBookmarkCountStat(count);

            }
        }, 500);
    }

    public List<BookmarkInfo> getFolders(List<BookmarkInfo> bookMarkInfoList) {
        List<BookmarkInfo> bookmarkFolders = new ArrayList<BookmarkInfo>();
        for (BookmarkInfo bookmarkInfo : bookMarkInfoList) {
            // Only folders are kept, and the entry with id 1 is always left out. For example,
            // entries with ids 1 (folder), 5 (folder) and 7 (url) yield just the folder with id 5.
            if (bookmarkInfo.type.equals("folder") && bookmarkInfo.id != 1) {
                bookmarkFolders.add(bookmarkInfo);
            }
        }
        return bookmarkFolders;
    }

    public boolean hasUrlBookmark(List<BookmarkInfo> changeList) {
        boolean result = false;
        for (BookmarkInfo bookmarkInfo : changeList) {
            // Becomes true once any url entry is seen and stays true; an empty list gives false.
            result = bookmarkInfo.type.equals("url") || result;
        }
        return result;
    }

    public boolean hasFolders(List<BookmarkInfo> changeList) {
        // Because getFolders drops id 1, a list whose only folder is id 1 gives false.
        List<BookmarkInfo> folders = getFolders(changeList);
        return folders.size() > 0;
    }

    public boolean allBookmarksHasFolders() {
        List<BookmarkInfo> bookMarkInfoList = BookmarkManager.getInstance().queryBookmarkInfo();
        return hasFolders(bookMarkInfoList);
    }

    public void changeOthermarkPosition(List<BookmarkInfo> infoList) {
        mStorage.changeOthermarkPosition(infoList);
    }
}
