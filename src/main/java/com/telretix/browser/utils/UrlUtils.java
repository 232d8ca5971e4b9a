package com.telretix.browser.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;

import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.manager.ConfigManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class UrlUtils {

    /**
     * Search URL prefixes by ConfigManager's SEARCH_ENGINE index, in the order of the engine lists
     * (SearchFrame, SeniorSettingActivity): 0 Baidu, 1 Haosou (360), 2 Sogou, 3 Shenma, 4 Google,
     * 5 Bing.
     */
    private static final String[] SEARCH_URLS = {
            SearchUrls.HTTPS_SEARCH_URL + SearchUrls.WORD_PARAM,
            "https://m.so.com/s?q=",
            "https://wap.sogou.com/web/searchList.jsp?keyword=",
            "https://m.sm.cn/s?q=",
            "https://www.google.com/search?q=",
            "https://www.bing.com/search?q=",
    };

    /**
     * The keyword, URL-encoded, on the selected engine; an unknown index searches Baidu.
     */
    public static String buildSearchUrl(String keyword, Context context) {
        int engine = ConfigManager.getInstance().getSearchEngine();
        String prefix = engine >= 0 && engine < SEARCH_URLS.length ? SEARCH_URLS[engine] : SEARCH_URLS[0];
        try {
            return prefix + URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True for text with no spaces that is a web address with or without its scheme, e.g.
     * "m.baidu.com" or "http://10.0.0.1:8080/a"; with http(s):// any host counts ("http://localhost/").
     */
    public static boolean isUrl(String text) {
        text = text.trim();
        return text.length() > 0 && text.indexOf(' ') < 0
                && (Patterns.WEB_URL.matcher(text).matches() || text.matches("(?i)https?://[^/?#]+.*"));
    }

    /**
     * A comparable form of a web address: "http://" added when there is no scheme, scheme and host
     * lower-cased, a trailing "/" dropped. Null when the text is not a web address.
     */
    public static String normalizeUrl(String url) {
        if (url == null || !isUrl(url)) {
            return null;
        }
        url = url.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        int end = url.indexOf("://") + 3;
        end += url.substring(end).split("[/?#]", 2)[0].length();
        String result = url.substring(0, end).toLowerCase(Locale.US) + url.substring(end);
        return result.endsWith("/") ? result.substring(0, result.length() - 1) : result;
    }

    /**
     * The host of a web address, with or without its scheme.
     */
    public static String getHost(String url) {
        if (url == null) {
            return null;
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return Uri.parse(url).getHost();
    }

    public static String formatUrl(String url) {
        return getHost(url);
    }

    public static String filterUrl(String url) {
        return getHost(url);
    }

    /**
     * The address as shown in lists: without "http://" or "https://".
     */
    public static String formatForDisplay(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("http://")) {
            return url.substring(7);
        } else if (url.startsWith("https://")) {
            return url.substring(8);
        }
        return url;
    }

    /**
     * Name of a site's favicon file under files/icon: the MD5 of the host, so every page of a site
     * shares the icon saved from any of them.
     */
    public static String toFileName(String url) {
        return SecurityUtil.getMD5(getHost(url));
    }

    public static String getIconFileName(String url) {
        return toFileName(url);
    }

    public static String getIconName(String url) {
        return toFileName(url);
    }

    public static String getFileName(String url) {
        return toFileName(url);
    }

    /**
     * Adds key=value (value URL-encoded), joined with "?" or "&" as the URL needs.
     */
    public static String appendParam(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
    }

    public static String addParam(String url, String key, String value) {
        return appendParam(url, key, value);
    }
}
