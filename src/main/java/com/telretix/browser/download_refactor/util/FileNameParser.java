package com.telretix.browser.download_refactor.util;

import android.webkit.URLUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File names of downloads, from the Content-Disposition header or the URL.
 */
public class FileNameParser {
    private static final Pattern DISPOSITION_NAME = Pattern.compile(
            "filename\\s*=\\s*(\"([^\"]*)\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE);

    /**
     * The filename parameter of a Content-Disposition value, without quotes, or null.
     */
    public static String parseContentDisposition(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        Matcher m = DISPOSITION_NAME.matcher(contentDisposition);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    /**
     * The name the disposition gives, as it is; else the name from the URL, with an extension that
     * fits the MIME type. With sanitize, characters not allowed in file names become '_'.
     */
    public static String guessFileName(String url, String contentDisposition, String mimeType, boolean sanitize) {
        String name = parseContentDisposition(contentDisposition);
        if (name != null) {
            name = new java.io.File(name).getName();
        } else {
            name = URLUtil.guessFileName(url, null, mimeType);
        }
        return sanitize ? name.replaceAll("[\\\\/:*?\"<>|]", "_") : name;
    }
}
