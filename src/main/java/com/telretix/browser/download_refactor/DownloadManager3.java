/*
 * Runs downloads by posting small Runnable tasks to worker handler 3 from public entry points that
 * return at once, while package-private methods, each checked against the main or worker thread,
 * act on the DownloadExecutor. Live DownloadInfo objects sit in the downloads map keyed by
 * download id, and every DownloadInfo built here receives this instance as its listeners, so
 * progress, status and control changes come back through the overrides and are passed to the
 * observer. A new row goes addTaskAsync → executor.insert → IdListener.onInserted →
 * restartDownload → saveAndStart → AddInfoTask. initialize must run first, because the executor,
 * observer, facade and file store are only set there.
 */
package com.telretix.browser.download_refactor;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.telretix.browser.JuziApp;
import com.telretix.browser.download_refactor.data.DownloadExecutor;
import com.telretix.browser.download_refactor.listener.ControlListener;
import com.telretix.browser.download_refactor.listener.DownloadEventListener;
import com.telretix.browser.download_refactor.listener.ProgressListener;
import com.telretix.browser.download_refactor.listener.StatusListener;
import com.telretix.browser.download_refactor.util.DownloadPathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager3 extends DownloadEventListener implements ProgressListener, StatusListener, ControlListener {

    /**
     * Live downloads keyed by download id; read and changed by the worker-thread methods, with
     * entries removed in onTaskRemoved.
     */
    Map<Long, DownloadInfo> downloads = new HashMap<>();

    private Context context;
    private SystemFacade systemFacade;
    private DownloadFileStore fileStore;
    DownloadExecutor executor;

    private ProgressListener observer;
    /**
     * Copied once from initialize and only read by checkDownloads to decide whether waiting items
     * are handed on again.
     */
    private boolean networkAllowed;

    public void initialize(Context context, ProgressListener observer, boolean mobileDownloadAllowed) {
        this.context = context;
        this.observer = observer;
        systemFacade = new SystemFacade(context);
        fileStore = new DownloadFileStore(context);
        executor = DownloadExecutor.getInstance();
        executor.init(context);
        networkAllowed = mobileDownloadAllowed;
        // Posted after every field is set, so the StartTask that runs reloadAll sees a ready
        // executor and observer.
        runOnWorker(new StartTask(this));
    }

    public void resumeWaiting(final List<String> urls) {
        runOnWorker(new RemoveListTask(this, urls));
    }

    public boolean restoreAll() {
        runOnWorker(new RefreshTask(this));
        return true;
    }

    /**
     * Like the other public entry points, this returns true as soon as the task is posted; the
     * value never reflects what the task does.
     */
    public boolean addTask(DownloadRequest2 downloadRequest) {
        runOnWorker(new ApplyItemTask(this, downloadRequest));
        return true;
    }

    public boolean restartDownloads(long[] ids, boolean sync) {
        runOnWorker(new ClearIdsTask(this, ids, sync));
        return true;
    }

    public boolean pauseDownload(long downId) {
        runOnWorker(new PauseTask(this, downId));
        return true;
    }

    /**
     * Posts a DeleteTask; checkDownloads and resumeWaitingByUrl hand items on through this method.
     */
    public boolean resumeDownload(long downId) {
        runOnWorker(new DeleteTask(this, downId));
        return true;
    }

    public void deleteCacheFile(DownloadItemInfo info) {
        String dataDir = JuziApp.getInstance().getDownloadDataDir();
        String fileName = info.getFilename();
        // Plain concatenation with no separator, so the data dir string must end in a separator
        // for the .obj to land inside it; InfoSerializer writes under the same dataDir + name +
        // ".obj" scheme.
        String configCachePath = dataDir + fileName + ".obj";
        File cacheFile = new File(configCachePath);
        if (cacheFile.exists()) {
            if (cacheFile.delete()) {
            }
        }
    }

    /**
     * Posts a ResumeTask for the given id.
     */
    public boolean cancelDownload(long j) {
        runOnWorker(new ResumeTask(this, j));
        return true;
    }

    /**
     * Before initialize the executor is null and nothing loads; any exception from loadItems is
     * swallowed, so a failed load leaves the observer without a list.
     */
    final void loadDownloads() {
        assertWorkerThread();
        try {
            if (executor != null) {
                // The items are delivered to ItemsListener through the worker handler.
                executor.loadItems(new ItemsListener(this), getWorkerHandler());
            }
        } catch (Exception ignored) {
        }
    }

    void addTaskAsync(DownloadRequest2 downloadRequest) {
        assertWorkerThread();
        // The new row's id comes back through IdListener, which starts the download via
        // restartDownload.
        executor.insert(downloadRequest.toContentValues(), new IdListener(this));
    }

    /**
     * Builds one DownloadInfo per id: a known download is cancelled and its object reused, an
     * unknown id gets a fresh object holding only its downloadId. The whole list goes to a
     * BatchInsertTask with the original ids and the sync flag.
     */
    void restartTasks(long[] l, boolean sync) {
        assertWorkerThread();
        ArrayList<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
        for (int k = 0; k < l.length; k++) {
            DownloadInfo d = this.downloads.get(l[k]);
            if (this.downloads.containsKey(l[k])) {
                d = this.downloads.get(l[k]);
                d.cancel();
            } else {
                d = new DownloadInfo(context, systemFacade, fileStore, this, this, this);
                d.downloadId = l[k];
            }
            downloads.add(d);
        }
        executor.execute(new BatchInsertTask(this, downloads, sync, l));
    }

    /**
     * Reuses the live DownloadInfo when the id is in the map, otherwise builds one carrying only
     * the id, and hands it to a ReloadInfoTask on the executor.
     */
    final void refreshDownload(long id) {
        assertWorkerThread();
        DownloadInfo downloadInfo = this.downloads.get(id);
        if (downloads.containsKey(id)) {
            downloadInfo = downloads.get(id);
        } else {
            downloadInfo = new DownloadInfo(context, systemFacade, fileStore, this, this, this);
            downloadInfo.downloadId = id;
        }
        executor.execute(new ReloadInfoTask(this, id, downloadInfo));
    }

    final void pauseTask(long id) {
        assertWorkerThread();
        DownloadInfo info = downloads.get(id);
        if (info != null) {
            info.cancel();
        }
    }

    /**
     * Writes zero current bytes and zero failures, total_bytes -1, control 0 and status 189 for
     * the row; the outcome arrives through ProgressCallback.
     */
    final void resetDownload(long downId) {
        assertWorkerThread();
        ContentValues values = new ContentValues();
        values.put("current_bytes", 0);
        values.put("total_bytes", -1);
        values.put("control", 0);
        values.put("status", 189);
        values.put("numfailed", 0);
        executor.updateValues(downId, values, new ProgressCallback(this));
    }

    /**
     * Second step of cancelDownload, once the row is removed: a running download is marked deleted,
     * so it stops and drops its files, and the observer hears that the id is gone.
     */
    final void onTaskRemoved(long downId) {
        assertWorkerThread();
        // Removed from the map before cancelling, so later lookups such as deleteDownloadFile no
        // longer find it.
        DownloadInfo info = downloads.remove(downId);
        if (info != null) {
            executor.cancel(downId, info);
            info.cancel();
        }
        // The observer is told even when the id had no live entry.
        updateItems(true, new long[]{downId});
    }

    /**
     * Reached from IdListener.onInserted with the freshly inserted id; init is true for this path.
     */
    final void restartDownload(long downId) {
        assertMainThread();
        DownloadInfo info = new DownloadInfo(context, systemFacade, fileStore, this, this, this);
        info.downloadId = downId;
        saveAndStart(downId, info, true);
    }

    void saveAndStart(long downId, final DownloadInfo info, boolean init) {
        assertMainThread();
        // An id of -1 skips the database steps and posts the unfilled info as it is.
        if (downId != -1) {
            executor.fillInfo(downId, info);
            // Creates an empty file at the filled-in path if none exists yet.
            ensureFileExists(info.filePath);
            ContentValues values = new ContentValues();
            values.put("control", 0);
            values.put("status", 189);
            // Written with updateValuesNow, so the row holds control 0 and status 189 before
            // AddInfoTask is posted.
            executor.updateValuesNow(downId, values);
            // The in-memory copy is set to match the row just written.
            info.status = 189;
            info.cancelled = 0;
        }
        runOnWorker(new AddInfoTask(this, info, downId, init));
    }

    /**
     * Null or empty paths are ignored; a failed createNewFile only prints its stack trace and the
     * caller goes on.
     */
    private void ensureFileExists(String path) {
        if (path != null && !path.isEmpty()) {
            final File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void updateControl(long downId, int ctl) {
        // The new control value goes to the executor, and StatusCallback receives the result on
        // the worker handler.
        executor.updateState(downId, ctl, new StatusCallback(this), getWorkerHandler());
    }

    @Override
    public void updateStatus(long downloadId, int status) {
        checkState();
        observer.updateStatus(downloadId, status);
    }

    @Override
    public void onProgress(long downloadId, long progress, long bytes, long speed) {
        checkState();
        updateProgress(downloadId, progress, bytes, speed);
    }

    @Override
    public void onDownloadStatus(long downloadId, int status, int reason) {
        checkState();
        observer.onDownloadStatus(downloadId, status, reason);
        // The observer hears the status first; only a successful status
        // (DownloadManager.STATUS_SUCCESSFUL) leads on to deleteDownloadFile, since isRetryAllowed
        // always returns true.
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            if (isRetryAllowed()) {
                deleteDownloadFile(downloadId);
            }
        }
    }

    @Override
    public void updateProgress(long downloadId, long curbyte, long totalbytes, long speed) {
        checkState();
        observer.updateProgress(downloadId, curbyte, totalbytes, speed);
    }

    @Override
    public void updateList(ArrayList<DownloadItemInfo> items) {
        checkState();
        observer.updateList(items);
    }

    @Override
    public void updateItem(boolean replace, final long id, DownloadItemInfo info) {
        checkState();
        observer.updateItem(replace, id, info);
    }

    @Override
    public void updateItems(final boolean replace, final long[] ids) {
        checkState();
        observer.updateItems(replace, ids);
    }

    /**
     * Reads every row from the executor; the list goes to a ListLoadCallback.
     */
    final void reloadAll() {
        assertWorkerThread();
        executor.queryItems(new ListLoadCallback(this));
    }

    // Items that were active or paused waiting for reasons 12/13 are handed on again when the
    // network is allowed; otherwise active and paused items get status 194.
    void checkDownloads(ArrayList<DownloadItemInfo> items) {
        checkState();
        // Makes flush run once, just before the first item that is handed on, and not at all when
        // no item qualifies.
        boolean first = true;
        for (DownloadItemInfo item : items) {
            if ((item.mStatus == DownloadManager.STATUS_PENDING || item.mStatus == DownloadManager.STATUS_RUNNING || (item.mStatus == DownloadManager.STATUS_PAUSED && (
                    item.mReason == 12 || item.mReason == 13)))
                    && isNetworkAllowed()) {
                if (first) {
                    flush();
                    first = false;
                }
                asManager().resumeDownload(item.mId);
            } else if (item.mStatus == DownloadManager.STATUS_RUNNING
                    || item.mStatus == DownloadManager.STATUS_PENDING
                    || item.mStatus == DownloadManager.STATUS_PAUSED) {
                // A paused item with another reason, or any active or paused item while the
                // network is not allowed, lands here.
                executor.updateStatus(item.mId, 194);
            }
        }
    }

    /**
     * Queries all rows; the ListMergeCallback is given the URL filter.
     */
    void queryAndResumeWaiting(final List<String> urls) {
        assertWorkerThread();
        executor.queryItems(new ListMergeCallback(this, urls));
    }

    void resumeWaitingByUrl(ArrayList<DownloadItemInfo> items, List<String> urls) {
        checkState();
        for (DownloadItemInfo item : items) {
            // A null urls list matches every paused item with reason 12 or 13. Otherwise the URL
            // must be an exact entry in the list.
            if (item.mStatus == DownloadManager.STATUS_PAUSED && (item.mReason == 12
                    || item.mReason == 13)
                    && ((urls != null && urls.contains(item.mUrl)) || urls == null)) {
                asManager().resumeDownload(item.mId);
            }
        }
    }

    private boolean isNetworkAllowed() {
        return networkAllowed;
    }

    private boolean isRetryAllowed() {
        return true;
    }

    /**
     * Deletes nothing: for a download still in the map it runs checkApkFile and passes the path to
     * DownloadUtil.scanMediaFile; ids not in the map are ignored.
     */
    private void deleteDownloadFile(long downId) {
        assertWorkerThread();
        final DownloadInfo info = downloads.get(downId);
        if (info != null) {
            checkApkFile(info);
            DownloadUtil.scanMediaFile(info.filePath);
        }
    }

    @SuppressLint("DefaultLocale")
    private void checkApkFile(DownloadInfo info) {
        if (!TextUtils.isEmpty(info.filePath)
                && (info.filePath.toLowerCase().endsWith(".apk"))) {
        }
    }

    void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            if (file.exists()) {
                if (file.delete()) {
                }
            }
        }
    }

    /**
     * Only the .obj cache named after the last path segment is removed; the file at path stays in
     * place.
     */
    void deleteFileAndCache(String path) {
        if (!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            String name = file.getName();
            String configCachePath = JuziApp.getInstance().getDownloadDataDir() + name + ".obj";
            File cacheFile = new File(configCachePath);
            if (cacheFile.exists()) {
                if (cacheFile.delete()) {
                }
            }
        }
    }

    /**
     * Runs the task on the worker thread (3).
     */
    public void runOnWorker(Runnable runnable) {
        DownloadPathUtils.post(3, runnable);
    }

    private Handler getWorkerHandler() {
        return DownloadPathUtils.getHandler(3);
    }

    @Override
    public void flush() {
        observer.flush();
    }

    private void checkState() {
    }

    final void assertMainThread() {
        // Handler 1 stands for the main thread and handler 3 for the worker; each check compares
        // the current thread id with its looper thread's id.
        final long id = DownloadPathUtils.getHandler(1).getLooper().getThread().getId();
        assertThread(id == Thread.currentThread().getId());
    }

    final void assertWorkerThread() {
        final long id = DownloadPathUtils.getHandler(3).getLooper().getThread().getId();
        assertThread(id == Thread.currentThread().getId());
    }

    private void assertThread(boolean is) {
    }

    /**
     * Lets checkDownloads and resumeWaitingByUrl call resumeDownload through this same instance.
     */
    final DownloadManager3 asManager() {
        return this;
    }
}
