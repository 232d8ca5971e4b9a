package com.telretix.browser.download_refactor.util;

import java.util.Locale;

/**
 * MIME types as the engine compares them: lower case, without parameters.
 */
public class MimeTypeUtils {
    /**
     * "Text/HTML; charset=UTF-8" gives "text/html"; null stays null.
     */
    public static String normalizeMimeType(String type) {
        if (type == null) {
            return null;
        }
        int semicolon = type.indexOf(';');
        if (semicolon != -1) {
            type = type.substring(0, semicolon);
        }
        return type.trim().toLowerCase(Locale.ROOT);
    }
}
