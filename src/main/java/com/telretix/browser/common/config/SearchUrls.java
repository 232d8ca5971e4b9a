/*
 * Gathers string constants for search and home page addresses, the partner query strings added to
 * them, and key names and default values for stored settings. The fields are public static but not
 * final, so any caller can reassign one and every later reader sees the change. The alias block
 * further down copies references once at class initialisation, so reassigning an original field
 * afterwards does not update its alias.
 */
package com.telretix.browser.common.config;

/**
 * 常用网址 search urls
 *
 */
public class SearchUrls {

    /**
     * The same from and tn pair appears here as a full query suffix, as single parameters, and as
     * path segments with and without a leading slash.
     */
    public static String UNION_QUERY_SUFFIX = "?union=1&from=PARTNER_ID&tn=PARTNER_TN";
    public static String FROM_PARAM = "from=PARTNER_ID";
    public static String FROM_PATH = "/from=PARTNER_ID/";
    public static String FROM_PATH_SLASH = "from=PARTNER_ID/";
    public static String TN_PARAM = "tn=PARTNER_TN";
    public static String HTTP_SEARCH_URL = "http://m.baidu.com/s?";
    public static String HTTPS_SEARCH_URL = "https://m.baidu.com/s?";
    public static String HTTP_FROM_URL = "http://m.baidu.com/from";
    public static String HTTPS_FROM_URL = "https://m.baidu.com/from";
    public static String SEARCH_WORD_URL = "m.baidu.com/s?word=";
    public static String HTTP_HOME_URL = "http://m.baidu.com/";
    public static String HTTPS_HOME_URL = "https://m.baidu.com/";
    public static String HAO123_HOME_URL = "http://m.hao123.com/";

    /**
     * These add the ref and st parameters to the from and tn pair; the WORD variant stops at the
     * word key without an equals sign, and the PREFIX variant ends with an ampersand so another
     * parameter can follow directly.
     */
    public static String COLORFUL_QUERY = "?from=PARTNER_ID&tn=PARTNER_TN&ref=www_colorful&st=111041";
    public static String COLORFUL_WORD_QUERY = "from=PARTNER_ID&tn=PARTNER_TN&ref=www_colorful&st=111041&word";
    public static String COLORFUL_QUERY_PREFIX = "from=PARTNER_ID&tn=PARTNER_TN&ref=www_colorful&st=111041&";
    public static String FROM_QUERY = "?from";
    public static String WORD_PARAM = "word=";

    /**
     * Markers SearchFrame looks for to show a cleaner address for m.baidu.com and m.hao123.com
     * pages; most are the partner strings above under the names it reads them by.
     */
    public static String HAO_URL_MARKER = UNION_QUERY_SUFFIX;
    public static String QUERY_PARAM = WORD_PARAM;
    public static String BAIDU_TAIL = FROM_QUERY;
    public static String URL_C_PARAM = "url_c=";
    public static String BAIDU_SEARCH_PATH = HTTP_SEARCH_URL;
    public static String BAIDU_SEARCH_PATH_ALT = HTTPS_SEARCH_URL;
    public static String BAIDU_LOGO_PATH = HTTP_FROM_URL;
    public static String BAIDU_LOGO_PATH_ALT = HTTPS_FROM_URL;
    public static String BAIDU_URL_PREFIX = FROM_PATH_SLASH;
    /**
     * Built by concatenation at class initialisation, giving the tn parameter followed by a slash.
     */
    public static String BAIDU_URL_EXTRA = TN_PARAM + "/";

    public static String START_TIME = "start_time";
    public static String END_TIME = "end_time";

    /**
     * The default times are written with spaces around the colon, as in 18 : 00, so any code
     * parsing them has to accept that form.
     */
    public static String NIGHT_START_TIME = "18 : 00";
    public static String NIGHT_END_TIME = "06 : 00";
    public static String TOKEN_KEY = "token";
    public static String CLOCK_TIME = "clock_time";
    public static String FLOAT_DATA = "float_data";
    public static String GOBACK_OR_GOFORWARD = "goback_or_gofoward";
    public static String SET_DEFAULT = "set_default";

}
