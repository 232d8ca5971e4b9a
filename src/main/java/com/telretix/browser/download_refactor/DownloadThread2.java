/*
 * Runs one HTTP transfer for a download task on a background thread, either for a raw byte range
 * given by start and end (first constructor, used while the shared request's downloadStatus is 1)
 * or for a Segment of the task's storage. run counts itself in task.pendingCount, calls
 * executeDownload, which follows redirects by hand and hands 200 or 206 responses to prepareFile
 * and then transferData, and afterwards maps the outcome to a status code, releases the segment
 * and posts message 3 with itself to task.handler. Threads share task.requestState (URL, headers,
 * request counter), locking on it around task.retryCount, which counts threads currently inside
 * transferData. In range mode checkPartialResponse shortens storage segment 0 and adds a new
 * segment for the range, switching the task to continuing state 2.
 */
package com.telretix.browser.download_refactor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.telretix.browser.JuziApp;
import com.telretix.browser.download_refactor.util.ContentDispositionUtils;
import com.telretix.browser.download_refactor.util.DownloadFileUtils;
import com.telretix.browser.download_refactor.util.MimeTypeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CancellationException;

class DownloadThread2 implements Runnable {
    final DownloadThread task;

    /**
     * Set once any chunk has been read; run then resets retryCount to 1 instead of incrementing
     * it, so a transfer that made progress gets a fresh retry budget.
     */
    public boolean receivedData;
    /**
     * Milliseconds to wait, filled only by parseRetryAfter on a 503 response; 0 when no
     * Retry-After header was usable.
     */
    public int retryDelay;
    /**
     * Attempts by this thread, checked against 5 in run to decide whether a retryable error
     * becomes a retry status.
     */
    public int retryCount;
    /**
     * True means the request carries a Range header and must get 206; false means it must get 200.
     */
    public boolean resuming;
    public int networkType;
    /**
     * Outcome read after run finishes; starts at 491 so any path that neither succeeds nor is
     * caught keeps that code.
     */
    public int status;

    /**
     * Used only when segment is null; rangeEnd is exclusive, so the Range header asks for rangeEnd
     * - 1 as the last byte.
     */
    private long rangeStart;
    private long rangeEnd;
    /**
     * Storage segment being written; in range mode it stays null until checkPartialResponse
     * assigns one, and run's finally releases it and sets it back to null.
     */
    Segment segment;

    /*
     * 断点续传
     */
    public DownloadThread2(DownloadThread task, long start, long end) {
        receivedData = false;
        retryDelay = 0;
        retryCount = 0;
        resuming = false;
        networkType = 0;

        status = 491;
        rangeStart = 0;
        rangeEnd = -1;
        segment = null;

        assert (task.requestState.downloadStatus == 1);

        this.task = task;
        this.rangeStart = start;
        this.rangeEnd = end;
        // A range-mode thread always asks for a Range, so it is always resuming.
        this.resuming = true;
    }

    /**
     * 下载指定的分段。
     */
    public DownloadThread2(DownloadThread task, Segment segment) {
        receivedData = false;
        retryDelay = 0;
        retryCount = 0;
        resuming = false;
        networkType = 0;

        status = 491;
        rangeStart = 0;
        rangeEnd = -1;
        this.segment = null;

        assert (task.requestState.downloadStatus != 1);
        assert (segment != null);

        this.task = task;
        this.segment = segment;

        // Example: storage length 1000, segment 0-1000 with current 0 gives a plain request
        // expecting 200; segment 500-1000, or one already partly written, gives a Range request
        // expecting 206.
        if (segment.getCurrent() > 0 || segment.getEnd() < task.storage.getLength()) {
            this.resuming = true;
            assert (task.requestState.downloadStatus == 2
                    || task.requestState.downloadStatus == 3);
        } else {
            this.resuming = false;
            assert (task.requestState.downloadStatus != 2
                    && task.requestState.downloadStatus != 3);
        }
    }

    @Override
    public void run() {
        // pendingCount is raised here and lowered in finally under the task's lock, so the task
        // can see how many transfer threads are still live.
        synchronized (task) {
            ++task.pendingCount;
        }

        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        status = 491;
        try {
            Log.i("downloads", "Download " + task.downloadInfo.downloadId + " starting");

            // The network type at start is kept so that after a failure run can tell whether the
            // device switched networks.
            NetworkInfo networkInfo = task.clock.getActiveNetworkInfo();
            if (networkInfo != null) {
                networkType = networkInfo.getType();
            }

            executeDownload();

            status = 200;
        } catch (DownloadException2 error) {
            String errorMsg = error.getMessage();
            status = error.getCode();
            assert (status != 195);
            // Example: three earlier failures without data leave retryCount at 3; this failure
            // makes it 4, still below 5, so a retry status is chosen. At 5 or more the original
            // error code stays as the final status.
            if (DownloadThread.isRetryableStatus(status)) {
                if (receivedData) {
                    retryCount = 1;
                } else {
                    retryCount++;
                }
                if (retryCount < 5) {
                    NetworkInfo info = task.clock.getActiveNetworkInfo();
                    if (info != null && info.isConnected()) {
                        // Same network as at start gives 195; a switch to mobile when bit 1 of
                        // allowedNetworks is clear gives 197; any other switch gives 195; no
                        // connected network gives 196.
                        if (info.getType() == networkType) {
                            status = 195;
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if ((task.downloadInfo.allowedNetworks & 1) == 0) {
                                status = 197;
                            } else {
                                status = 195;
                            }
                        } else {
                            status = 195;
                        }

                    } else {
                        status = 196;
                    }
                }
            }
        } catch (CancellationException canceled) {
            Log.d("downloads", "Download thread canceled: " + canceled);
            status = 490;
        } catch (Throwable error) {
            String errorMsg = error.getMessage();
            error.printStackTrace();
            Log.w("downloads", "Exception for id " + task.downloadInfo.downloadId + ": " + errorMsg, error);
            status = 491;
        } finally {
            // Success counts one operation in TrafficStats; failures other than 495 may still be
            // turned into success below.
            if (status == 200) {
                TrafficStats.incrementOperationCount(1);
            } else if (status != 495) {
                synchronized (task.requestState) {
                    // Other transfers are still running: this range counts as done.
                    if (task.retryCount > 0
                            && task.requestState.downloadStatus == 1) {
                        // The rewrite to 200 needs both another thread inside transferData and a
                        // resuming thread, and is done under requestState's lock, the same lock
                        // transferData uses for retryCount.
                        if (resuming) {
                            status = 200;
                            task.setContinuingState(-1);
                        }
                    }
                }
            }

            // The segment goes back to storage here exactly once per thread; the log shows its
            // last byte inclusively as getEnd() - 1.
            if (segment != null) {
                Log.i("downloads", "Download " + task.downloadInfo.downloadId + ": bytes" +
                        segment.getStart() + "-" + (segment.getEnd() - 1) +
                        " finished with status " + DownloadContract.statusToString(status));
                task.storage.releaseSegment(segment);
                segment = null;
            } else {
                Log.i("downloads", "Download " + task.downloadInfo.downloadId + ": null assignment" +
                        " finished with status " + DownloadContract.statusToString(status));
            }

            synchronized (task) {
                --task.pendingCount;
            }
            // Posted after pendingCount is lowered, so the handler sees the updated count and can
            // read status and retryDelay from this thread.
            task.handler.obtainMessage(3, this).sendToTarget();
        }
    }

    private void executeDownload() throws DownloadException2 {
        // requestCount lives on the shared request, so it counts requests from all threads and all
        // redirects. The post-increment allows at most five passes from 0; after that it throws
        // 497.
        while (task.requestState.requestCount++ < 5) {
            HttpURLConnection connection = null;

            try {
                // Cancellation is checked before every connection, so a cancel also stops a
                // redirect chain.
                task.checkCanceled();

                connection = (HttpURLConnection) task.requestState.url.openConnection();
                // Redirects are followed by hand so Location resolves against the current URL and
                // each hop counts toward requestCount.
                connection.setInstanceFollowRedirects(false);
                // A timeout surfaces as an IOException and is reported as 495 by the catch below.
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);

                addRequestHeaders(connection);

                int responseCode = connection.getResponseCode();
                switch (responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        // A 200 while resuming means the server ignored the Range header; the full
                        // body would land at the segment's offset, so it is refused with 489.
                        if (resuming) {
                            throw new DownloadException2(489,
                                    "Expected partial, but received OK");
                        }

                        prepareFile(connection);

                        transferData(connection);

                        return;

                    case HttpURLConnection.HTTP_PARTIAL:
                        if (!resuming) {
                            throw new DownloadException2(489,
                                    "Expected OK, but received partial");
                        }

                        prepareFile(connection);

                        transferData(connection);

                        return;

                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307:
                        final String location = connection.getHeaderField("Location");
                        task.requestState.url = new URL(task.requestState.url, location);
                        // Only 301 rewrites the stored source uri; the temporary redirect codes
                        // change just the URL used for the next pass.
                        if (responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                            task.requestState.uri = task.requestState.url.toString();
                        }
                        continue;

                    case 416:
                        throw new DownloadException2(489,
                                "Requested range not satisfiable");

                    case HttpURLConnection.HTTP_UNAVAILABLE:
                        // retryDelay is filled before the throw so run's caller can read it
                        // together with the 503 status.
                        parseRetryAfter(connection);
                        throw new DownloadException2(HttpURLConnection.HTTP_UNAVAILABLE,
                                connection.getResponseMessage());

                    case HttpURLConnection.HTTP_INTERNAL_ERROR:
                        throw new DownloadException2(HttpURLConnection.HTTP_INTERNAL_ERROR,
                                connection.getResponseMessage());

                    default:
                        // If checkHttpResponse returns without throwing, the switch ends and the
                        // loop makes another request, which counts against requestCount.
                        DownloadException2.checkHttpResponse(responseCode,
                                connection.getResponseMessage());
                }

            } catch (IOException e) {
                // Failures to open the connection or read the status line become code 495.
                throw new DownloadException2(495, e);

            } finally {
                if (connection != null) {
                    try {
                        // The connection is closed after every pass, including after a finished
                        // transfer, and close errors are ignored.
                        connection.disconnect();
                    } catch (Exception e) {
                    }
                }
            }
        }

        throw new DownloadException2(497, "Too many redirects");
    }

    /**
     * Read HTTP response body and write it to the destination file.
     *
     * @param connection 用于获取数据流的 HTTP Connection
     */
    private void transferData(HttpURLConnection connection) throws DownloadException2 {
        assert (segment != null);

        // Status 192 is set on the shared download info before any body byte is read.
        task.downloadInfo.setStatus(192);
        synchronized (task.requestState) {
            // Raised on entry and lowered in finally under requestState's lock; run reads it to
            // learn whether other threads are still moving data.
            task.retryCount++;
        }

        // Only the first thread to reach this point installs its callback; later threads leave it
        // in place.
        if (task.storage.hasCallback() == false) {
            task.storage.setCallback(new ThreadCallback(this));
        }

        InputStream in = null;
        try {
            try {
                in = connection.getInputStream();
            } catch (IOException e) {
                throw new DownloadException2(495, e);
            }

            // Data is written in 4 KB chunks and storage is flushed about every 100 KB: 25 full
            // 4096-byte chunks make 102400 bytes, which triggers a flush and resets the counter.
            byte buffer[] = new byte[4096];
            int realBytesRead = 0;
            for (;;) {
                int bytesRead;
                int bytesWritten;

                task.checkCanceled();

                bytesRead = readChunk(in, buffer);
                if (bytesRead == -1) {
                    verifyLength();
                    return;
                }
                receivedData = true;

                bytesWritten = writeChunk(buffer, bytesRead);    // 实际写入的字节数可能小于bytesRead，故需要返回
                realBytesRead += bytesWritten;

                if (realBytesRead >= 100 * 1024) {      // 100KB
                    task.storage.flush();
                    realBytesRead = 0;
                }

                // Progress counts bytes written, not bytes read, so bytes past the segment's end
                // are never counted.
                task.addProgress(bytesWritten);

                // The loop stops at the segment's end even if the server keeps sending, since
                // checkPartialResponse accepts a range that reaches past the segment.
                if (segment.isFinished()) {
                    verifyLength();
                    return;
                }
            }

        } catch (IOException e) {
            Log.v("downloads", "download " + segment.getCurrent() + " for "
                    + task.downloadInfo.url + ", IO error: " + e.toString());
            // IOExceptions here come from the flush and are reported as 492, the same code
            // writeChunk uses for write failures.
            throw new DownloadException2(492, e);

        } catch (DownloadException2 e) {
            Log.v("downloads", "download " + segment.getCurrent() + " for "
                    + task.downloadInfo.url + ", Stopped: " + e.getMessage());
            throw e;

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            try {
                // A final flush runs on every exit path so bytes already written reach storage
                // even after an error.
                task.storage.flush();
            } catch (IOException e) { }

            synchronized (task.requestState) {
                task.retryCount--;
            }
        }
    }

    /**
     * Check that the segment has been received completely when the stream ends.
     * Input stream EOF may not mean all the bytes have been received,
     * since the connection may get interrupted or dropped suddenly.
     *
     * @throws DownloadException2 if the segment has an end and is not finished.
     */
    private void verifyLength() throws DownloadException2 {
        // A segment whose end is 0 or less counts as open-ended, so EOF is accepted for it; a
        // bounded segment must be full.
        if (segment.getEnd() > 0 && !segment.isFinished()) {
            throw new DownloadException2(495,
                    "closed socket before end of file");
        }
    }

    /**
     * Read a chunk of data from the http stream. An unexpected end of stream
     * is reported as stream EOF.
     */
    private int readChunk(InputStream in, byte[] buffer) throws DownloadException2 {
        int bytesRead = 0;
        try {
            bytesRead = in.read(buffer);
        } catch (IOException e) {
            // Only this exact message is treated as EOF; verifyLength then decides whether the
            // data is complete.
            if (!"unexpected end of stream".equals(e.getMessage())) {
                throw new DownloadException2(495,
                        "Failed reading response: " + e, e);
            }
            bytesRead = -1; // stream EOF
        }
        return bytesRead;
    }

    /**
     * Write chunk data to the segment, never past its end; a write failure
     * throws DownloadException2.
     *
     * @return 返回写入的文件的字节数
     */
    private int writeChunk(byte[] buffer, int bytes) throws DownloadException2 {
        // Example: end 1000, current 998, 4096 bytes read gives a 2-byte write, and 2 is returned.
        if (segment.getEnd() > 0 && segment.getEnd() - segment.getCurrent() < bytes) {
            bytes = (int) (segment.getEnd() - segment.getCurrent());
        }

        try {
            task.storage.write(segment, buffer, bytes);
        } catch (IOException e) {
            Log.v("downloads", "download " + segment.getCurrent() + " for "
                    + task.downloadInfo.url + ", write file error:"
                    + bytes + " bytes.");
            throw new DownloadException2(492, e);
        }
        return bytes;
    }

    /**
     * Prepare the destination file.<br/>
     *
     * 1. 读取或校验响应头。2. 检查存储空间。
     */
    private void prepareFile(HttpURLConnection connection) throws DownloadException2 {
        String originFileName = null;
        if (task.requestState.contentDisposition != null) {
            // The name comes from the Content-Disposition already stored on requestState; on a
            // fresh download readResponseHeaders replaces that value only afterwards.
            originFileName = ContentDispositionUtils.getFileName(task.requestState.contentDisposition);
        }
        boolean spaceReserved;

        if (resuming) {
            assert (task.storage != null);
            checkPartialResponse(connection);
            // A resumed transfer only validates headers; storage is assumed to exist and no space
            // check is made.
            spaceReserved = true;
        } else {
            assert (task.storage == null);
            readResponseHeaders(connection);

            // The space check uses totalBytes just set from Content-Length, which is -1 when
            // unknown; headers are written only if space is available, but state is persisted
            // either way.
            spaceReserved = DownloadTaskManager.hasEnoughSpace(JuziApp.getInstance(),
                    DownloadFileUtils.getDownloadDir(""), task.downloadInfo.totalBytes);
            if (spaceReserved) {
                task.writeHeaders();
            }

            task.persistState();
        }

        // A file name is generated only when the server gave none and the hint contains
        // "downloadfile".
        final boolean needToGenerateFileName = originFileName == null
                && task.requestState.hint.contains("downloadfile");

        if (!resuming) {
            if (needToGenerateFileName) {
                task.resolveFileName();
            }
            if (!spaceReserved) {
                // The space failure is thrown after persistState and any name resolution, so that
                // state is saved first.
                throw new DownloadException2(492, "Not enough storage space");
            }
        }

        task.checkCanceled();
    }

    /**
     * Read HTTP response headers into initiated DownloadRequest.
     */
    private void readResponseHeaders(HttpURLConnection connection) {
        assert (segment == null);

        // These values stay on requestState so later Range requests can be checked against them in
        // checkPartialResponse.
        task.requestState.contentDisposition = connection.getHeaderField("Content-Disposition");
        task.requestState.contentLocation = connection.getHeaderField("Content-Location");
        task.requestState.mimeType = MimeTypeUtils.normalizeMimeType(connection.getContentType());
        task.requestState.etag = connection.getHeaderField("ETag");

        // When Transfer-Encoding is present, Content-Length is ignored and the length is unknown
        // (-1).
        if (connection.getHeaderField("Transfer-Encoding") == null) {
            task.requestState.contentLength = DownloadThread.getHeaderLong(connection, "Content-Length", -1);
        } else {
            Log.i("downloads", "Ignoring Content-Length since Transfer-Encoding is also defined");
            task.requestState.contentLength = -1;
        }

        task.requestState.bytesDone = 0;
        task.downloadInfo.totalBytes = task.requestState.contentLength;

        if (task.downloadInfo.totalBytes < 0) {
            // 内容长度未知，立即更新任务状态。
            task.setContinuingState(-1);
        }
    }

    /**
     * Check response headers to avoid from getting inconsistent HTTP responses.
     */
    private void checkPartialResponse(HttpURLConnection connection) throws DownloadException2 {
        assert ((segment != null && task.requestState.downloadStatus != 1)
                || (segment == null && task.requestState.downloadStatus == 1));

        final String mimeType = MimeTypeUtils.normalizeMimeType(connection.getContentType());
        if (!task.requestState.mimeType.equals(mimeType)) {
            throw new DownloadException2(489, "MIME Type mismatched");
        }

        final String etag = connection.getHeaderField("ETag");
        // ETags are compared only when at least one side is non-empty; two empty or missing values
        // pass.
        if (!TextUtils.isEmpty(etag) || !TextUtils.isEmpty(task.requestState.etag)) {
            if (!TextUtils.equals(task.requestState.etag, etag)) {
                throw new DownloadException2(489, "ETag header mismatched");
            }
        }

        long contentLength = -1;
        long rangeStart = 0;
        long rangeEnd = 0;

        // Example: "bytes 500-999/1000" gives rangeStart 500, rangeEnd 999 and contentLength 1000;
        // a part that fails to parse keeps its default and then fails the check below.
        String rangeHeader = connection.getHeaderField("Content-Range");
        if (rangeHeader != null) {
            int bytesIndex = rangeHeader.indexOf("bytes ");
            if (bytesIndex >= 0) {
                int offset = bytesIndex + "bytes ".length();
                int dashIndex = rangeHeader.indexOf('-', offset);
                if (dashIndex > 0) {
                    int slashIndex = rangeHeader.indexOf('/', dashIndex + 1);
                    if (slashIndex > 0) {
                        try {
                            rangeStart = Long.parseLong(rangeHeader.substring(offset, dashIndex));
                        } catch (NumberFormatException e) { }

                        try {
                            rangeEnd = Long.parseLong(rangeHeader.substring(dashIndex + 1, slashIndex));
                        } catch (NumberFormatException e) { }

                        try {
                            contentLength = Long.parseLong(rangeHeader.substring(slashIndex + 1));
                        } catch (NumberFormatException e) { }
                    }
                }
            }
        }

        // The total must equal the known length, the start must equal the requested start, and the
        // inclusive end plus one must reach the requested exclusive end: requesting 500-1000 with
        // header end 999 gives 1000, which passes.
        if (contentLength != task.requestState.contentLength
                || rangeStart != ((segment == null) ? this.rangeStart : segment.getCurrent())
                || rangeEnd + 1 < ((segment == null) ? this.rangeEnd : segment.getEnd())) {
            throw new DownloadException2(489, "Content range mismatched");
        }

        final String transferEncoding = connection.getHeaderField("Transfer-Encoding");
        if (transferEncoding != null) {
            // Chunked transfer of a range is refused because its size can't be known.
            if (transferEncoding.equalsIgnoreCase("chunked")) {
                throw new DownloadException2(489,
                        "can't know size of download, giving up");
            }
        }

        if (task.requestState.downloadStatus == 1) {
            // Example: segment 0 starting at 0 with range 600-1000 is cut to length 600, and a new
            // segment of length 400 is added and taken by this thread, which then reports
            // continuing state 2 and posts message 2.
            Segment merged = task.storage.getSegment(0);
            task.storage.setSegmentLength(merged, this.rangeStart - merged.getStart());

            Segment appened = task.storage.addSegment(true);
            task.storage.setSegmentLength(appened, this.rangeEnd - this.rangeStart);

            segment = appened;
            task.setContinuingState(2);
            task.handler.obtainMessage(2).sendToTarget();
        }
    }

    /**
     * 当服务器不可用时，读取 Retry-After 头得到重试等待时间(毫秒，可能为0)。
     */
    private void parseRetryAfter(HttpURLConnection connection) {
        // Retry-After is read in seconds, clamped to 5..60, given 0-5 random extra seconds and
        // turned into milliseconds: a value of 2 becomes 5 plus 0-5 seconds, so 5000 to 10000 ms;
        // a missing or negative value gives 0.
        retryDelay = connection.getHeaderFieldInt("Retry-After", -1);
        if (retryDelay < 0) {
            retryDelay = 0;
        } else {
            if (retryDelay < 5) {
                retryDelay = 5;
            } else if (retryDelay > 60) {
                retryDelay = 60;
            }
            retryDelay += RandomHolder.random.nextInt(6);
            retryDelay *= 1000;
        }
    }

    /**
     * Add custom headers for this download to the HTTP request.
     */
    private void addRequestHeaders(HttpURLConnection connection) {
        // Custom headers go first, so a User-Agent among them keeps the default from being added.
        for (Pair<String, String> header : task.downloadInfo.getHeaders()) {
            connection.addRequestProperty(header.first, header.second);
        }

        if (connection.getRequestProperty("User-Agent") == null) {
            connection.addRequestProperty("User-Agent", task.getUserAgent());
        }

        // Ask for the unencoded body.
        connection.setRequestProperty("Accept-Encoding", "identity");

        if (resuming) {
            // If-Match with the stored ETag makes the server refuse the range if the resource has
            // changed.
            if (task.requestState.etag != null) {
                connection.addRequestProperty("If-Match", task.requestState.etag);
            }

            if (segment == null) {
                // Range ends are inclusive: a segment with current 500 and end 1000 sends
                // bytes=500-999.
                connection.addRequestProperty("Range",
                        "bytes=" + rangeStart + "-" + (rangeEnd - 1));
            } else {
                connection.addRequestProperty("Range",
                        "bytes=" + segment.getCurrent() + "-" + (segment.getEnd() - 1));
            }
        }
    }
}
