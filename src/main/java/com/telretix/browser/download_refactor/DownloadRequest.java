package com.telretix.browser.download_refactor;

import com.telretix.browser.download_refactor.util.MimeTypeUtils;

import java.net.URL;

class DownloadRequest {
    public String uri;                  // Download source location.
    public URL url;                     // Current redirected URL.
    public String hint;                 // Hint for destination file.
    public String mimeType;             // The last known MIME type.
    public String contentDisposition;
    public String contentLocation;

    // From HTTP headers.
    public String tempPath;
    public String etag;                 // The last known etag.
    /**
     * -1 means unknown length, as set when Content-Length is missing or Transfer-Encoding is
     * present.
     */
    public long contentLength = -1;

    public long bytesDone = 0;          // 已下载的数据

    public long reportedBytes = 0;
    public long lastSampleTime;
    public long sampleBytes;
    public long lastUpdate = 0;
    public long savedBytes = 0;
    public long lastSaveTime = 0;

    public long speed;
    public int state = 0;
    public int errorCount = 0;

    public int pieceCount = 2;
    public String destinationPath = null;

    /**
     * Shared attempt counter; executeDownload stops once it reaches 5.
     */
    public int requestCount;
    /**
     * 1 is the state in which a raw-range thread splits the first segment; resuming segments
     * require 2 or 3.
     */
    public int downloadStatus = 0;

    /**
     * Constructor for populating DownloadRequest from exisiting DownloadInfo.
     */
    public DownloadRequest(DownloadInfo info) {
        mimeType = MimeTypeUtils.normalizeMimeType(info.mediaType);
        uri = info.url;
        hint = info.filePath;
        tempPath = info.tempPath;
        contentLength = info.totalBytes;
        bytesDone = info.currentBytes;
    }

}
