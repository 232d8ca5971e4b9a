package com.telretix.browser.download_refactor;

import android.app.DownloadManager;
import android.content.Context;

import com.telretix.browser.download_refactor.listener.DownloadEventListener;
import com.telretix.browser.download_refactor.listener.DownloadListener2;
import com.telretix.browser.download_refactor.listener.DownloadStatusListener;
import com.telretix.browser.download_refactor.listener.ProgressListener;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download module's entry point: runs a DownloadManager3 and, as its observer, keeps the last
 * loaded items up to date and passes every change on to the registered listeners. The items it
 * hands out are the ones it updates, so a list showing them sees new status and sizes.
 */
public class DownloadManager2 implements ProgressListener {
    private static DownloadManager2 instance;

    /**
     * Only-Wi-Fi setting of this process, from ConfigManager, service extras and broadcasts.
     */
    public boolean onlyWifiDownload;

    private final DownloadManager3 manager = new DownloadManager3();
    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();
    private volatile ArrayList<DownloadItemInfo> items = new ArrayList<DownloadItemInfo>();

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * Starts the engine. Interrupted downloads go on at once only on Wi-Fi or without only-Wi-Fi.
     */
    public void init(Context context) {
        onlyWifiDownload = ConfigManager.getInstance().isOnlyWifiDownload();
        manager.initialize(context, this, !onlyWifiDownload || ActivityUtils.isWifiConnected(context));
    }

    /**
     * A DownloadListener2 hears every change, a DownloadStatusListener status changes and a
     * DownloadEventListener the raw status reports of download threads.
     */
    public void addListener(Object listener) {
        listeners.add(listener);
    }

    public void registerListener(DownloadListener2 listener) {
        addListener(listener);
    }

    public void unregisterListener(DownloadListener2 listener) {
        listeners.remove(listener);
    }

    /**
     * The items reach onItemsLoaded.
     */
    public void loadDownloadItems() {
        manager.restoreAll();
    }

    public void addTask(DownloadRequest2 request) {
        manager.addTask(request);
    }

    /**
     * Stops the downloads and deletes their rows, with deleteFile their files too.
     */
    public void deleteDownloads(long[] ids, boolean deleteFile) {
        manager.restartDownloads(ids, deleteFile);
    }

    public void pauseDownload(long id) {
        manager.pauseDownload(id);
    }

    /**
     * Starts the download again from the bytes it has.
     */
    public void resumeDownload(long id) {
        manager.resumeDownload(id);
    }

    public void restartDownload(long id) {
        resumeDownload(id);
    }

    /**
     * Goes on with every download waiting for a network (or for Wi-Fi).
     */
    public void resumeAll() {
        manager.resumeWaiting(null);
    }

    /**
     * Whether a download thread of the engine is on this id.
     */
    public boolean isDownloadRunning(long id) {
        DownloadInfo info = manager.downloads.get(id);
        return info != null && info.isTaskRunning();
    }

    /**
     * Whether a download is pending, running, or waiting for a network (or for Wi-Fi).
     */
    public boolean hasActiveDownloads() {
        for (DownloadItemInfo item : items) {
            if (item.mStatus == DownloadManager.STATUS_PENDING || item.mStatus == DownloadManager.STATUS_RUNNING || (item.mStatus == DownloadManager.STATUS_PAUSED && (item.mReason == 12 || item.mReason == 13))) {
                return true;
            }
        }
        return false;
    }

    public DownloadItemInfo getDownloadItem(long id) {
        for (DownloadItemInfo item : items) {
            if (item.mId == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * A raw status (such as 192) from a download thread.
     */
    @Override
    public void updateStatus(long downloadId, int status) {
        for (Object listener : listeners) {
            if (listener instanceof DownloadEventListener) {
                ((DownloadEventListener) listener).updateStatus(downloadId, status);
            }
        }
        onDownloadStatus(downloadId, DownloadErrorMapper.toStatusCategory(status), DownloadErrorMapper.toDownloadReason(status));
    }

    @Override
    public void onDownloadStatus(long downloadId, int status, int reason) {
        DownloadItemInfo item = getDownloadItem(downloadId);
        int oldStatus = status;
        if (item != null) {
            oldStatus = item.mStatus;
            item.mStatus = status;
            item.mReason = reason;
        }
        for (Object listener : listeners) {
            if (listener instanceof DownloadListener2) {
                ((DownloadListener2) listener).onStatusChanged(downloadId, oldStatus, status);
            } else if (listener instanceof DownloadStatusListener && oldStatus != status) {
                ((DownloadStatusListener) listener).onStatusChanged(downloadId, status);
            }
        }
    }

    @Override
    public void updateProgress(long downloadId, long curbyte, long totalbytes, long speed) {
        DownloadItemInfo item = getDownloadItem(downloadId);
        if (item != null) {
            item.mCurrentBytes = curbyte;
            item.mTotalBytes = totalbytes;
        }
        for (Object listener : listeners) {
            if (listener instanceof DownloadListener2) {
                ((DownloadListener2) listener).onProgressChanged(downloadId, curbyte, totalbytes, speed);
            }
        }
    }

    @Override
    public void updateList(ArrayList<DownloadItemInfo> list) {
        items = list;
        for (Object listener : listeners) {
            if (listener instanceof DownloadListener2) {
                ((DownloadListener2) listener).onItemsLoaded(list);
            }
        }
    }

    /**
     * A new item joins the kept items until the next load.
     */
    @Override
    public void updateItem(boolean replace, long id, DownloadItemInfo info) {
        if (getDownloadItem(id) == null) {
            ArrayList<DownloadItemInfo> list = new ArrayList<DownloadItemInfo>(items);
            list.add(info);
            items = list;
        }
        for (Object listener : listeners) {
            if (listener instanceof DownloadListener2) {
                ((DownloadListener2) listener).onItemAdded(replace, id, info);
            }
        }
    }

    @Override
    public void updateItems(boolean replace, long[] ids) {
        for (Object listener : listeners) {
            if (listener instanceof DownloadListener2) {
                ((DownloadListener2) listener).onItemsRemoved(replace, ids);
            }
        }
    }

    /**
     * Reloads the items before the engine hands stored downloads on again.
     */
    @Override
    public void flush() {
        loadDownloadItems();
    }
}
