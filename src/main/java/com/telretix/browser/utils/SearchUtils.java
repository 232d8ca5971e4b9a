/*
 * Builds the search URL for a keyword by forwarding to UrlUtils.buildSearchUrl.
 */
package com.telretix.browser.utils;

import android.content.Context;

public class SearchUtils {

    public static String buildSearchUrl(String keyword, Context context) {
        return UrlUtils.buildSearchUrl(keyword, context);
    }
}
