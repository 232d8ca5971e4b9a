package com.telretix.browser.download_refactor;

/**
 * Public form of the engine's DownloadException2: a status code with a message.
 */
public class DownloadException extends DownloadException2 {
    public DownloadException(int code, String msg) {
        super(code, msg);
    }
}
