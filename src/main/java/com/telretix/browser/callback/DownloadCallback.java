/*
 * Receives download details: URLs, user agent, content disposition, MIME type and sizes.
 */
package com.telretix.browser.callback;

public interface DownloadCallback {
    void onDownloadStart(String chapterUrl, String userAgent, String contentDisposition, String mimeType, String contentLength, String originalUrl, long chapterSize);
}
