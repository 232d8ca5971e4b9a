package com.telretix.browser.download_refactor.util;

/**
 * The file name a Content-Disposition header names.
 */
public class ContentDispositionUtils {
    public static String getFileName(String contentDisposition) {
        return FileNameParser.parseContentDisposition(contentDisposition);
    }
}
