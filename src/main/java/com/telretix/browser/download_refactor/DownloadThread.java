/*
 * Runs one download on its own looper thread: run prepares a looper and posts the first message,
 * DownloadMessageHandler routes messages into initiateRequest, startTasks and onTaskFinished, and
 * finishDownload quits the loop. initiateRequest prepares the target and temp file, resumes or
 * creates a DownloadTask, and then either finishes at once or starts worker tasks. Each
 * DownloadThread2 runs on a separate thread, reports bytes through addProgress and is collected in
 * onTaskFinished, which either schedules a retry or ends the download. Shared request fields live
 * in requestState and are guarded by locking on it. The database and both listeners receive
 * throttled progress and final status updates.
 */
package com.telretix.browser.download_refactor;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.telretix.browser.download_refactor.data.DownloadExecutor;
import com.telretix.browser.download_refactor.listener.DownloadEventListener;
import com.telretix.browser.download_refactor.listener.StatusListener;
import com.telretix.browser.download_refactor.util.DownloadFileUtils;
import com.telretix.browser.download_refactor.util.FileNameParser;
import com.telretix.browser.download_refactor.util.SmartDecode;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import lombok.SneakyThrows;

public class DownloadThread implements Runnable {
    private final Context context;
    final SystemFacade clock;
    final DownloadInfo downloadInfo;

    /**
     * Temp-file store of segments and headers; null until resumeFromStorage or createStorage sets
     * it, and callers check isOpen before relying on it.
     */
    DownloadTask storage;

    private final DownloadFileStore threadListener;
    private final StatusListener progressListener;
    private final DownloadEventListener statusUpdater;
    private final DownloadExecutor database;

    /**
     * Read only in onTaskFinished: when it is zero a retry waits 2 seconds, and a non-retry result
     * ends the download only when it is zero or less.
     */
    int pendingCount = 0;
    int retryCount = 0;
    /**
     * Non-null only while run's looper is active, which is what isRunning reports.
     */
    Handler handler;
    /**
     * tasks and futures are parallel lists: startTask appends to both in the same order, so an
     * index found in one selects the matching entry in the other.
     */
    private ArrayList<DownloadThread2> tasks = new ArrayList<DownloadThread2>();
    private ArrayList<Future<?>> futures = new ArrayList<Future<?>>();

    /**
     * Created in initiateRequest and null before that, which writeStatusRecord checks for.
     */
    DownloadRequest requestState;

    public DownloadThread(Context context, SystemFacade clock,
                          DownloadInfo downloadInfo, DownloadFileStore fileStore,
                          StatusListener progressListener, DownloadEventListener statusUpdater) {
        this.context = context;
        this.clock = clock;
        this.downloadInfo = downloadInfo;
        this.threadListener = fileStore;
        this.progressListener = progressListener;
        this.statusUpdater = statusUpdater;
        this.database = DownloadExecutor.getInstance();
    }

    final String getUserAgent() {
        String userAgent = downloadInfo.userAgent;
        if (userAgent == null) {
            userAgent = UserAgent.USER_AGENT;
        }
        return userAgent;
    }

    public boolean isRunning() {
        return handler != null;
    }

    @Override
    public void run() {
        // When tryStart accepts the URL, status 200 is recorded at once and no looper is started;
        // with no file path, 492 is recorded the same way.
        if (Base64DownloadStarter.tryStart(downloadInfo.url)) {
            finalizeStatus(200, "", 0);
        } else if (TextUtils.isEmpty(downloadInfo.filePath)) {
            Log.d("downloads", "Download " + downloadInfo.downloadId
                    + " Invalid filename");
            finalizeStatus(492, "", 0);
        } else {
            // Message 1, queued before the loop starts, becomes the first call to initiateRequest
            // on this thread; loop returns only after finishDownload or the handler's error path
            // quits the looper.
            Looper.prepare();
            this.handler = new Handler(Looper.myLooper(), new DownloadMessageHandler(this));
            this.handler.obtainMessage(1).sendToTarget();
            Looper.loop();
            // Cleared so isRunning reports false once the loop has ended.
            this.handler = null;
        }
    }

    final void initiateRequest() {
        downloadInfo.setStatus(191);
        this.requestState = new DownloadRequest(downloadInfo);

        try {
            requestState.url = new URL(requestState.uri);
        } catch (MalformedURLException nfue) {
            Log.d("downloads", "Aborting request for download "
                    + downloadInfo.downloadId + ": Bad request url: "
                    + requestState.uri);
            downloadInfo.setStatus(400);
            return;
        }

        // A new empty target file is created when the Content-Disposition header yields a
        // filename, or when the hint does not contain "downloadfile".
        boolean createNew = false;
        if (requestState.contentDisposition != null) {
            String filenameFromResponse = FileNameParser.parseContentDisposition(requestState.contentDisposition);
            if (filenameFromResponse != null) {
                createNew = true;
            }
        }
        if (!createNew && !requestState.hint.contains("downloadfile")) {
            createNew = true;
        }
        prepareDestination(createNew);
        // When prepareDestination failed it has already called finishDownload, so this only
        // returns.
        if (storage == null || !storage.isOpen()) {
            return;
        }
        assert storage.isOpen();

        // Equal counts, including 0 of 0, finish with 200 without starting any task; more bytes
        // than a known positive length, or bytes on disk while downloadStatus is -1, end with 489.
        if (requestState.bytesDone == requestState.contentLength) {
            Log.i("downloads", "Skipping initiating request for download "
                    + downloadInfo.downloadId + "; already completed");
            finishDownload(200);
        } else if (requestState.contentLength > 0 && requestState.bytesDone > requestState.contentLength) {
            Log.i("downloads", "Initiating request for download "
                    + downloadInfo.downloadId + "failed, conflicting file size: "
                    + requestState.bytesDone + "/" + requestState.contentLength);
            finishDownload(489);
        } else if (requestState.bytesDone > 0 && requestState.downloadStatus == -1) {
            Log.i("downloads", "Initiating request for download "
                    + downloadInfo.downloadId + "failed, continuing download is not supported: "
                    + requestState.bytesDone + "/" + requestState.contentLength);
            finishDownload(489);
        } else {
            startTasks(0);
        }
    }

    /**
     * If the parent directory cannot be made, the download falls back to the sourceName directory.
     * It fails with 492 when that is empty, the same directory, or also cannot be made. Clearing
     * tempPath in the fallback makes createStorage derive a new temp path next to the new hint.
     */
    private void prepareDestination(boolean createNew) {
        try {
            File file = new File(requestState.hint);
            File parentFile = file.getParentFile();
            if (parentFile != null && !DownloadDirUtils.ensureDirectory(parentFile.getPath(), null, false)) {
                if (downloadInfo.sourceName == null
                        || downloadInfo.sourceName.equals("")
                        || downloadInfo.sourceName.equals(parentFile.getPath())) {
                    finishDownload(492);
                    return;
                } else {
                    if (!DownloadDirUtils.ensureDirectory(new File(downloadInfo.sourceName).getPath(), null, false)) {
                        finishDownload(492);
                        return;
                    } else {
                        requestState.hint = downloadInfo.sourceName + "/" + file.getName();
                        file = new File(requestState.hint);
                        requestState.tempPath = null;
                    }
                }
            }
            // With no bytes counted and a total size of -1, the old target and any old temp file
            // are deleted and the info's tempPath is cleared, so no earlier data is kept.
            if (downloadInfo.currentBytes == 0 && downloadInfo.totalBytes == -1) {
                file.delete();
                if (!TextUtils.isEmpty(downloadInfo.tempPath)) {
                    new File(downloadInfo.tempPath).delete();
                    downloadInfo.tempPath = null;
                }
            }

            if (!file.exists() && createNew) {
                file.createNewFile();
            }

            // An existing storage is kept, as when resolveFileName calls back into this method;
            // otherwise a saved temp file is resumed, and only when that fails is a new one
            // created.
            if ((storage == null) && !resumeFromStorage()) {
                createStorage();
            }

            writeStatusRecord(192, "", 0);
            assert storage != null && storage.isOpen();
        } catch (DownloadException2 error) {
            // createStorage's DownloadException2 carries its own code, 492 there; any other
            // failure also ends the download with 492.
            finishDownload(error.getCode());
        } catch (Throwable error) {
            finishDownload(492);
        }
    }

    /**
     * Copies uri, etag and length into the storage while holding its lock, so it must run after
     * storage exists.
     */
    final void writeHeaders() {
        synchronized (storage) {
            assert storage != null && storage.isOpen();
            storage.setUri(requestState.uri);
            storage.setEtag(requestState.etag);
            storage.setContentLength(requestState.contentLength);
        }
    }
    final void resolveFileName () {
        // Acts only when a Content-Disposition header is present: the name is decoded with the
        // charset detected from the URL, then passed to FileNameParser.guessFileName together with
        // the mime type.
        if (!TextUtils.isEmpty(requestState.contentDisposition)) {
            //下载文件适合再细细解析
            String fileName = SmartDecode.decode(requestState.contentDisposition,
                    SmartDecode.detectCharset(requestState.url.toString()), false);
            fileName = FileNameParser.guessFileName(requestState.url.toString(), fileName,
                    requestState.mimeType, true);
            if (!TextUtils.isEmpty(fileName)) {
                // The new hint lies in the download directory and its temp path adds
                // ".vcdownload"; storage is pointed at that temp path before
                // prepareDestination(true), which keeps the existing storage instead of creating
                // another.
                String path = DownloadFileUtils.
                        buildFileName(fileName, DownloadFileUtils.getDownloadDir(""));
                requestState.hint = DownloadFileUtils.getDownloadDir("") + path;
                requestState.tempPath = requestState.hint + ".vcdownload";
                storage.setFilePath(requestState.tempPath);
                prepareDestination(true);
                // The info and the manager's item for this id, when one exists, both take the new
                // path.
                downloadInfo.filePath = requestState.hint;
                DownloadItemInfo item = DownloadManager2.getInstance().getDownloadItem(downloadInfo.downloadId);
                if (item != null) {
                    item.mFilePath = requestState.hint;
                }
            }
        }
    }

    void finishDownload(int status) {
        // Drops pending message 2 retries so that no startTasks runs after the download has ended.
        this.handler.removeMessages(2);
        // When scanned is 1, storage is closed, the target and temp files are deleted and the
        // looper quits, with no status written and no listener told.
        if (downloadInfo.scanned == 1) {
            if (storage != null && storage.isOpen()) {
                try {
                    storage.close();
                } catch (IOException e) {
                }
            }
            new File(downloadInfo.filePath).delete();
            new File(downloadInfo.tempPath).delete();
            this.handler.getLooper().quit();
        } else {
            String errorMsg = null;
            if (storage != null) {
                if (storage.isOpen()) {
                    // Only a 200 result calls storage.finish; a ParamException turns it into 491
                    // and an IOException into 492, each with a message, and the finally closes
                    // storage either way.
                    if (status == 200) {
                        try {
                            storage.finish();
                        } catch (ParamException error) {
                            status = 491;
                            errorMsg = "Close file exception: " + error;
                        } catch (IOException error) {
                            status = 492;
                            errorMsg = "Close file exception: " + error;
                        } finally {
                            try {
                                storage.close();
                            } catch (IOException e) {
                            }
                        }
                    }else{
                        try {
                            storage.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            // Renaming happens only if the status is still 200 after finish, so a failed finish
            // leaves the temp file in place.
            if (status == 200) {
                renameToDestination();
            }
            // The forced save writes the last byte count past the throttle, before the final
            // status is recorded.
            saveProgress(true);
            finalizeStatus(status, errorMsg, downloadInfo.backoffStep);
            Log.d("downloads", "Download thread exiting.");
            threadListener.onThreadFinished();
            this.handler.getLooper().quit();
        }
    }

    void onTaskFinished(DownloadThread2 task) {
        // This single index is used for both lists, relying on the order startTask keeps.
        int index = tasks.indexOf(task);
        assert index != -1;
        tasks.remove(index);
        try {
            // Waits for the worker's FutureTask to complete and swallows any exception from it;
            // the decision below uses only task.status.
            futures.get(index).get();
        } catch (Exception e) {
        }
        futures.remove(index);
        // Status 195 reposts message 2 with the task's retry count as arg1. For example,
        // retryDelay 1,000 becomes 5,000 and 90,000 becomes 60,000, while any value becomes 2,000
        // when pendingCount is 0.
        if (task.status == 195) {
            int delay;
            delay = task.retryDelay;
            // keep the retry delay between 5 and 60 seconds
            if (delay < 5000) {
                delay = 5000;
            } else if (delay > 60000) {
                delay = 60000;
            }
            if (pendingCount == 0) {
                delay = 2000;
            }
            this.handler.sendMessageDelayed(this.handler.obtainMessage(2, task.retryCount, 0), delay);
        } else if (pendingCount <= 0) {
            finishDownload(task.status);
        }
    }

    final void startTasks(int retryCount) {
        assert storage != null && storage.isOpen();
        synchronized (requestState) {
            Segment segment;
            // downloadStatus picks the plan: 0 starts one task on the next segment, 1 with more
            // than one piece and over 512,000 bytes starts one task from pieceLength and end, 2
            // splits segments into pieces and moves to 3, and 3 starts a task per remaining
            // segment.
            if (requestState.downloadStatus == 0) {
                segment = storage.nextSegment(true);
                assert segment != null;
                DownloadThread2 task = new DownloadThread2(this, segment);
                task.retryCount = retryCount;
                startTask(task);
            } else {
                long pieceLength;
                if (requestState.downloadStatus == 1) {
                    assert storage.getSegmentCount() == 1;
                    if (requestState.pieceCount > 1 && requestState.contentLength > 512000) {
                        long bytesLeft = storage.getLength();
                        // This is ceiling division. For a length of 1,000,000 and pieceCount 3,
                        // pieceLength is 333,334 and end is min(1,000,000, 666,668) = 666,668.
                        pieceLength = (bytesLeft + requestState.pieceCount - 1) / requestState.pieceCount;
                        long end = bytesLeft < pieceLength + pieceLength ? bytesLeft : pieceLength + pieceLength;
                        DownloadThread2 task = new DownloadThread2(this, pieceLength, end);
                        task.retryCount = retryCount;
                        startTask(task);
                    }
                } else if (requestState.downloadStatus == 2) {
                    boolean hasSegments;
                    assert storage.getSegmentCount() >= 2;
                    segment = storage.nextSegment(false);
                    if (segment != null) {
                        // A segment whose remaining span exceeds pieceLength goes through
                        // splitSegment first; for example, a length of 1,000,000 with 4 pieces
                        // gives 250,000, so a segment from 0 to 1,000,000 is split.
                        pieceLength = (storage.getLength() + requestState.pieceCount - 1) / requestState.pieceCount;
                        do {
                            if (segment.getEnd() - segment.getPosition() > pieceLength) {
                                storage.splitSegment(segment, pieceLength);
                            }
                            storage.activateSegment(segment);
                            DownloadThread2 task = new DownloadThread2(this, segment);
                            task.retryCount = retryCount;
                            startTask(task);
                            segment = storage.nextSegment(true);
                            hasSegments = segment != null;
                        } while (hasSegments);
                    }
                    // Moving to state 3 is persisted, so a later message 2 takes the state 3 loop
                    // below.
                    setContinuingState(3);
                } else if (requestState.downloadStatus == 3) {
                    // Starts one task for each segment that nextSegment(true) returns, until it
                    // returns null.
                    while (true) {
                        segment = storage.nextSegment(true);
                        if (segment == null) {
                            return;
                        }
                        DownloadThread2 task = new DownloadThread2(this, segment);
                        task.retryCount = retryCount;
                        startTask(task);
                    }
                }
            }
        }
    }

    /**
     * Each task runs on a new thread, wrapped in a FutureTask with result 0; the future is kept so
     * onTaskFinished can wait on it.
     */
    private void startTask(DownloadThread2 task) {
        this.tasks.add(task);
        FutureTask<Integer> ft = new FutureTask<Integer>(task, 0);
        new Thread(ft).start();
        this.futures.add(ft);
    }

    /**
     * Writes the temp path, total size and continuing state, plus etag and mime type only when
     * they are set, all under the requestState lock.
     */
    final void persistState() {
        synchronized (requestState) {
            setStatus(requestState.downloadStatus);
            ContentValues values = new ContentValues();
            values.put("download_file", requestState.tempPath);
            if (requestState.etag != null) {
                values.put("etag", requestState.etag);
            }
            if (requestState.mimeType != null) {
                values.put("mimetype", requestState.mimeType);
            }
            values.put("total_bytes", Long.valueOf(downloadInfo.totalBytes));
            values.put("continuing_state", Integer.valueOf(requestState.downloadStatus));
            this.database.update(downloadInfo.downloadId, values, null);
        }
    }

    /**
     * Only a change does anything; moving to 0 updates the field but writes neither to storage nor
     * to the database.
     */
    final void setContinuingState(int state) {
        synchronized (requestState) {
            if (requestState.downloadStatus != state) {
                requestState.downloadStatus = state;
                if (requestState.downloadStatus != 0) {
                    storage.setContinuingState(state);
                    setStatus(requestState.downloadStatus);
                    ContentValues values = new ContentValues();
                    values.put("continuing_state", Integer.valueOf(requestState.downloadStatus));
                    this.database.update(downloadInfo.downloadId, values, null);
                }
            }
        }
    }

    private void setStatus(int state) {
        this.statusUpdater.updateStatus(downloadInfo.downloadId, downloadInfo.status);
    }

    private void renameToDestination() {
        synchronized (requestState) {
            assert !TextUtils.isEmpty(requestState.tempPath) && !TextUtils.isEmpty(requestState.hint);
            try {
                // Any file already at the target is removed before the temp file is moved onto it.
                // Clearing both tempPath fields then marks that no temp file remains.
                new File(requestState.hint).delete();
                new File(requestState.tempPath).renameTo(new File(requestState.hint));
                requestState.tempPath = null;
                downloadInfo.tempPath = null;
            } catch (Throwable e) {
                // Failures are only logged and the status passed to finishDownload stays
                // unchanged.
                Log.w("downloads", "finalize destination file error: " + e);
            }
        }
    }

    /**
     * SneakyThrows lets the checked DownloadException2 leave without a throws clause. A cancelled
     * value of 1 throws 188 when the status is already 188 and 194 otherwise, and status 490 or a
     * nonzero scanned throws 490.
     */
    @SneakyThrows
    final void checkCanceled() {
        synchronized (this.downloadInfo) {
            if (downloadInfo.cancelled == 1) {
                throw new DownloadException2(downloadInfo.status == 188 ? 188 : 194, "download paused by owner");
            } else if (downloadInfo.status == 490 || downloadInfo.scanned != 0) {
                throw new DownloadException2(490, "download canceled");
            }
        }
    }

    final void onIdle() {
    }

    /**
     * Adds under the lock, then reportProgress and saveProgress each apply their own throttle.
     */
    void addProgress(long bytes) {
        synchronized (requestState) {
            requestState.bytesDone += bytes;
        }
        reportProgress();
        saveProgress(false);
    }

    private void reportProgress() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - requestState.lastSampleTime;
        synchronized (requestState) {
            // A speed sample is taken after more than 500 ms and blended into speed as (3 ×
            // old + sample) / 4. For example, old 400 and sample 800 give 500, and the first
            // sample is stored as is.
            if (elapsed > 500) {
                // Bytes since the last sample times 1000, divided by the elapsed milliseconds,
                // gives bytes per second; for example, 40,000 bytes in 800 ms gives 50,000.
                long speed = ((requestState.bytesDone - requestState.sampleBytes) * 1000) / elapsed;
                if (requestState.speed == 0) {
                    requestState.speed = speed;
                } else {
                    requestState.speed = ((requestState.speed * 3) + speed) / 4;
                }
                requestState.lastSampleTime = now;
                requestState.sampleBytes = requestState.bytesDone;
            }
            // The listener is called only after more than 4,096 new bytes and more than 500 ms
            // since the last report.
            if (requestState.bytesDone - requestState.reportedBytes > 4096
                && now - requestState.lastUpdate > 500) {
                progressListener.onProgress(downloadInfo.downloadId, requestState.bytesDone, requestState.contentLength, requestState.speed);
                requestState.reportedBytes = requestState.bytesDone;
                requestState.lastUpdate = now;
            }
        }
    }

    private void saveProgress(boolean force) {
        long now = SystemClock.elapsedRealtime();
        synchronized (requestState) {
            // An unforced save needs at least 1,024 new bytes and 2,000 ms since the last save;
            // finishDownload forces one.
            if (force || (requestState.bytesDone - requestState.savedBytes >= 1024
                    && now - requestState.lastSaveTime >= 2000)) {
                ContentValues values = new ContentValues();
                values.put("current_bytes", Long.valueOf(requestState.bytesDone));
                this.database.update(downloadInfo.downloadId, values, null);
                requestState.savedBytes = requestState.bytesDone;
                requestState.lastSaveTime = now;
            }
        }
    }

    /**
     * Returns true only when a temp path is set and load succeeds; byte count, continuing state
     * and segment count then come from the saved file, and length and etag from the info.
     */
    private boolean resumeFromStorage() {
        boolean forked = false;
        synchronized (requestState) {
            if (!TextUtils.isEmpty(requestState.tempPath)) {
                DownloadTask storage = new DownloadTask(requestState.tempPath);
                boolean resumeSucceed;
                try {
                    resumeSucceed = storage.load();
                } catch (FileFormatException e) {
                    new File(requestState.tempPath).delete();
                    return forked;
                } catch (IOException e2) {
                    return forked;
                }
                if (resumeSucceed) {
                    this.storage = storage;
                    requestState.bytesDone = this.storage.getDownloadedBytes();
                    requestState.contentLength = downloadInfo.totalBytes;
                    requestState.etag = downloadInfo.savedEtag;
                    requestState.downloadStatus = this.storage.getContinuingState();
                    // A saved state of 1 resumes as 0, so startTasks then runs a single task on
                    // the next segment.
                    if (requestState.downloadStatus == 1) {
                        requestState.downloadStatus = 0;
                    }
                    // pieceCount is never less than the saved segment count, so every stored
                    // segment can still be scheduled.
                    requestState.pieceCount = Math.max(requestState.pieceCount, this.storage.getSegmentCount());
                    forked = true;
                }
            }
        }
        return forked;
    }

    /**
     * The temp path is the hint plus ".vcdownload"; a failed create throws 492, which
     * prepareDestination turns into finishDownload(492).
     */
    private void createStorage() throws DownloadException2 {
        synchronized (requestState) {
            assert !TextUtils.isEmpty(downloadInfo.filePath);
            requestState.tempPath = requestState.hint + ".vcdownload";
            DownloadTask storage = new DownloadTask(requestState.tempPath);
            if (storage.create()) {
                this.storage = storage;
                downloadInfo.tempPath = requestState.tempPath;
            } else {
                throw new DownloadException2(492, "Create file failed.");
            }
        }
    }

    /**
     * Writes the database record first, then calls persistStatus on the info.
     */
    private void finalizeStatus(int statusCode, String errorMsg, int numberOfFailedAttempts) {
        writeStatusRecord(statusCode, errorMsg, numberOfFailedAttempts);
        downloadInfo.persistStatus(statusCode);
    }

    private void writeStatusRecord(int status, String errorMsg, int numberOfFailedAttempts) {
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(status));
        // Without requestState, as on run's early paths, only the status and any error message are
        // written.
        if (requestState != null) {
            setStatus(requestState.downloadStatus);

            values.put("file", requestState.hint == null ? "" : requestState.hint);
            values.put("download_file", requestState.tempPath == null ? "" : requestState.tempPath);
            values.put("mimetype", requestState.mimeType == null ? "" : requestState.mimeType);
            values.put("continuing_state", Integer.valueOf(requestState.downloadStatus));
            values.put("lastmod", Long.valueOf(this.clock.currentTimeMillis()));
            values.put("numfailed", Integer.valueOf(numberOfFailedAttempts));
            values.put("method", Integer.valueOf(requestState.state));
            // uri is written only when it differs from the info's url.
            if (!TextUtils.equals(downloadInfo.url, requestState.uri)) {
                values.put("uri", requestState.uri);
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            values.put("errorMsg", errorMsg);
        }
        this.database.update(downloadInfo.downloadId, values, null);
    }

    /**
     * A missing header gives null, which Long.parseLong rejects with NumberFormatException, so
     * defaultValue is returned just as for any unparsable value.
     */
    public static long getHeaderLong(URLConnection conn, String field, long defaultValue) {
        try {
            return Long.parseLong(conn.getHeaderField(field));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean isRetryableStatus(int statusCode) {
        // Only 495, 500 and 503 count as retryable.
        switch (statusCode) {
            case 495:
            case 500:
            case 503:
                return true;
            default:
                return false;
        }
    }

}
