/*
 * Builds the GET URLs for the app's statistics events and queues them through RequestManager.
 * Every event URL starts from a fixed log.php address whose query already holds mp and type.
 * sendRequest then appends the common ver, os, cid, mmod and mid pairs, and for install, update
 * and alive reports it also appends eight device pairs. Only the alive report has its reply
 * checked. The class also counts navigation clicks in ConfigManager and maps a clicked URL to a
 * nav id string.
 */
package com.telretix.browser.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.telretix.browser.JuziApp;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.network.RequestManager;
import com.telretix.browser.network.ResultCallback;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

public class StatisticsReporter {

    /**
     * Each base URL already has a query string, so every later pair is added with a leading '&' by
     * appendParam.
     */
    public static final String installEndUrl = AppConfig.baseUrl + "log.php?mp=android&type=installEnd";

    public static final String updateEndUrl = AppConfig.baseUrl + "log.php?mp=android&type=updateEnd";

    public static final String newsClickUrl = AppConfig.baseUrl + "log.php?mp=android&type=newsClick"; // 新闻点击

    public static final String funcStatUrl = AppConfig.baseUrl + "log.php?mp=android&type=funcStat"; // 功能入口

    public static final String switchUrl = AppConfig.baseUrl + "log.php?mp=android&type=switch";

    public static final String addUrlUrl = AppConfig.baseUrl + "log.php?mp=android&type=addUrl";

    public static final String logoLinkUrl = AppConfig.baseUrl + "log.php?mp=android&type=logoLink"; // 点击logo

    public static final String logoIdUrl = AppConfig.baseUrl + "log.php?mp=android&type=logoId";

    public static final String aliveUrl = AppConfig.baseUrl + "log.php?mp=android&type=alive"; // 用户活跃情况统计

    public static final String recordClickUrl = AppConfig.baseUrl + "log.php?mp=android&type=recordClick"; // 记录点击

    public static final String bookMarkUrl = AppConfig.baseUrl + "log.php?mp=android&type=bookMark"; // 记录书签总量

    public static String appendCommonParams(String url) {

        return appendParams(url, false);
    }

    /**
     * Appends ver, os, cid, mmod and mid, in that order. With withDefaultCid, cid is
     * AppConfig.channelId instead of the stored channel id.
     */
    public static String appendParams(String url, boolean withDefaultCid) {

        String version = urlEncode(DeviceInfo.getVersionName());

        String os = urlEncode(DeviceInfo.osVersion);

        String cid = withDefaultCid ? urlEncode(String.valueOf(AppConfig.channelId)) : urlEncode(DeviceInfo.getChannelId());

        String mmod = urlEncode(DeviceInfo.model);

        String mid = urlEncode(DeviceInfo.getDeviceId(JuziApp.getAppContext()));

        // The chain keeps this exact order. For aliveUrl plus cv=7, the result reads
        // ...type=alive&cv=7&ver=...&os=...&cid=...&mmod=...&mid=..., with each value already
        // encoded above.
        String result = appendParam(url, "ver", version);
        result = appendParam(result, "os", os);
        result = appendParam(result, "cid", cid);
        result = appendParam(result, "mmod", mmod);
        result = appendParam(result, "mid", mid);
        return result;
    }

    /**
     * Plain concatenation with no encoding and no check for an existing '?': appendParam("x?a=1",
     * "b", "2") gives "x?a=1&b=2". The value is inserted as given, so reserved characters must
     * already be encoded.
     */
    public static String appendParam(String url, String key, String value) {
        return url + "&" + key + "=" + value;
    }

    /**
     * Works like appendParam but adds no separator, so url must already end in '?' or '&':
     * joinParam("x?", "k", "v") gives "x?k=v".
     */
    public static String joinParam(String url, String key, String value) {
        return url + key + "=" + value;
    }

    public static String urlEncode(String param) {

        try {
            // Encodes in form style, so "a b&c" becomes "a+b%26c". Every Java platform must
            // support UTF-8; if the exception came anyway, the raw input would be returned.
            param = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return param;
    }

    /**
     * Adds eight pairs in a fixed order: cpu, mem, sd, sr, bro, mk, safe and dbr. Flags go through
     * String.valueOf, so they arrive as "true" or "false".
     */
    public static String appendDeviceParams(String url) {

        String cpu = urlEncode(String.valueOf(DeviceInfo.getCpuCount())); // CPU个数
        String mem = urlEncode(DeviceInfo.getTotalMemory(JuziApp.getAppContext())); // 内存总量
        String sd = urlEncode(DeviceInfo.getSdCardSize()); // SD卡总量
        String sr = urlEncode(String.valueOf(DeviceInfo.getScreenResolution())); // 分辨率
        String bro = urlEncode(String.valueOf(DeviceInfo.getBrowserVersion(JuziApp.getAppContext()))); // 浏览器版本号
        String mk = urlEncode(String.valueOf(DeviceInfo.getBookmarkCount(JuziApp.getAppContext()))); // 书签总个数
        String safe = urlEncode(String.valueOf(DeviceInfo.isSafeModeEnabled(JuziApp.getAppContext()))); // 是否开启安全模式
        String dbr = urlEncode(String.valueOf(DeviceInfo.isDefaultBrowser(JuziApp.getAppContext()))); // 是否为默认浏览器

        String result = appendParam(url, "cpu", cpu);
        result = appendParam(result, "mem", mem);
        result = appendParam(result, "sd", sd);
        result = appendParam(result, "sr", sr);
        result = appendParam(result, "bro", bro);
        result = appendParam(result, "mk", mk);
        result = appendParam(result, "safe", safe);
        result = appendParam(result, "dbr", dbr);
        return result;
    }

    public static void reportEvent(String event) {
        reportEventWithParams(event, null);
    }

    public static void trackEvent(String event) {
        reportEvent(event);
    }

    /**
     * Sends the event to funcStatUrl as "event", each parameter as its own URL-encoded pair.
     */
    public static void reportEventWithParams(String event, Map<String, String> params) {
        String url = appendParam(funcStatUrl, "event", urlEncode(event));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are both encoded, and the pairs follow the map's iteration
                // order. The common pairs come after them: event "open" with {src=menu} yields
                // ...type=funcStat&event=open&src=menu&ver=...
                url = appendParam(url, urlEncode(entry.getKey()), urlEncode(entry.getValue()));
            }
        }
        sendRequestWithCallback(url, false, null);
    }

    public static void sendInstallStat() {
        sendRequestWithCallback(installEndUrl, true, null);
    }

    public static void sendUpdateStat() {
        sendRequestWithCallback(updateEndUrl, true, null);
    }

    public static void sendAliveStat(ResultCallback callback) {
        // cv is a random number from 0 to 49999, added to the query; the reply must echo it.
        String cv = String.valueOf(new Random().nextInt(50000));
        String url = appendParam(aliveUrl, "cv", cv);
        // needResult is true only here, so this is the one report whose reply reaches
        // StatResponseListener's cv check and then the callback.
        sendRequest(url, true, true, cv, callback);
    }

    public static void sendLogoLinkStat(String url, String title) {

        String logoUrl = appendParam(logoLinkUrl, "url", urlEncode(url));
        logoUrl = appendParam(logoUrl, "title", urlEncode(title));
        LogUtils.logInfo("Statistics", "send logolink stat:" + logoUrl);
        sendRequestWithCallback(logoUrl, false, null);
    }

    public static void sendAddUrlStat(String url) {

        String appendUrl = appendParam(addUrlUrl, "url", url);
        LogUtils.logInfo("Statistics", "send add url:" + appendUrl);
        sendRequestWithCallback(appendUrl, false, null);
    }


    public static void sendBookmarkCountStat(int count) {

        String appendUrl = appendParam(bookMarkUrl, "mk", urlEncode(String.valueOf(count)));
        LogUtils.logInfo("Statistics", "send bookmark count stat:" + appendUrl);
        sendRequestWithCallback(appendUrl, false, null);
    }


    private static void sendRequest(String url, boolean withDeviceParams, boolean needResult, String cv, ResultCallback callback) {
        // Common pairs always come before device pairs. The query order is therefore base pairs,
        // caller pairs, common pairs, then device pairs.
        url = appendCommonParams(url);
        if (withDeviceParams) {
            url = appendDeviceParams(url);
        }

        LogUtils.logInfo("Statistics", "url=" + url);
        // Volley's JsonObjectRequest sends a GET when the body is null. The response listener
        // decides whether the reply matters, and the error listener discards failures.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null,
                new StatResponseListener(needResult, cv, callback),
                new StatErrorListener());

        RequestManager.addRequest(jsonRequest, "weather request");
    }

    private static void sendRequestWithCallback(String url, boolean withDeviceParams, ResultCallback callback) {
        // cv is the empty string here because, with needResult false, StatResponseListener never
        // reads it.
        sendRequest(url, withDeviceParams, false, "", callback);
    }

    public static void recordNavClick(String navUrl) {
        // The stored counter is updated by a NavClickRecorder handed to ThreadManager.execute
        // instead of inline.
        ThreadManager.execute(new NavClickRecorder(navUrl));
    }


    public static String getNavId(String url) {
        // Stays "0" for a null or empty URL, for a URL with no parsed host, and for a host that is
        // not in logo_nav_list.
        String nav_id = "0";
        if (!TextUtils.isEmpty(url)) {
            // 商业网址的编号从1001起计数
            String[] urlArray = JuziApp.getInstance().getResources().getStringArray(R.array.business_url_list);
            for (int i = 0; i < urlArray.length; i++) {
                if (TextUtils.equals(url, urlArray[i])) {
                    // Business URLs match on the whole string and are numbered from 1001, so the
                    // third entry gives "1003". This check runs before the host lookup and wins
                    // when both would match.
                    nav_id = String.valueOf(1001 + i);
                    return nav_id;
                }
            }

            String host = null;
            String[] navArray = JuziApp.getInstance().getResources().getStringArray(R.array.logo_nav_list);
            try {
                host = Uri.parse(url).getHost();
                LogUtils.logInfo("click_host", "host = " + host);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            if (!TextUtils.isEmpty(host)) {
                for (int i = 0; i < navArray.length; i++) {
                    if (TextUtils.equals(host, navArray[i])) {
                        nav_id = String.valueOf(i);
                        LogUtils.logInfo("click_host", "get nav_id = " + nav_id);
                        return nav_id;
                    }
                }
                // 解析出域名，但在logo_nav_list中没有找到
                nav_id = "0";
                return nav_id;
            }
        }
        return nav_id;
    }

}
