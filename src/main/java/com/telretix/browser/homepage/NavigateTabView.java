/*
 * A LinearLayout that holds two parallel static tables of home-page navigation entries, tab labels
 * and the URLs they map to, matched by index. Both constructors only pass through to LinearLayout
 * and add no children.
 */
package com.telretix.browser.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telretix.browser.JuziApp;
import com.ixnovel.browser.R;

public class NavigateTabView extends LinearLayout {


    /**
     * Code-only constructor; delegates with null attributes.
     */
    public NavigateTabView(Context context) {
        this(context, null);
    }

    public NavigateTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Built once when the class is initialized, so JuziApp.getAppContext() must already return a
     * context by then. Holds 24 entries in six groups of four: an empty string at indices 0, 4, 8,
     * 12, 16 and 20, each followed by three string-resource URLs.
     */
    private static final String[] navigateUrls = {"",
            JuziApp.getAppContext().getString(R.string.url_tencent_news),
            JuziApp.getAppContext().getString(R.string.url_sohu),
            JuziApp.getAppContext().getString(R.string.url_sina),
            "",
            JuziApp.getAppContext().getString(R.string.url_sohu_video),
            JuziApp.getAppContext().getString(R.string.url_iqiyi),
            JuziApp.getAppContext().getString(R.string.url_youku_video),
            "",
            JuziApp.getAppContext().getString(R.string.url_qiubai),
            JuziApp.getAppContext().getString(R.string.url_baoman),
            JuziApp.getAppContext().getString(R.string.url_budejie),
            "",
            JuziApp.getAppContext().getString(R.string.url_shuxiangyunji),
            JuziApp.getAppContext().getString(R.string.url_zhongwenshucheng),
            JuziApp.getAppContext().getString(R.string.url_zhulang),
            "",
            JuziApp.getAppContext().getString(R.string.url_ifeng_junshi),
            JuziApp.getAppContext().getString(R.string.url_tiexue),
            JuziApp.getAppContext().getString(R.string.url_huanqiu),
            "",
            JuziApp.getAppContext().getString(R.string.url_youxi1),
            JuziApp.getAppContext().getString(R.string.url_youxi2),
            JuziApp.getAppContext().getString(R.string.url_youxi3),};

    /**
     * Parallel to navigateUrls index for index. For example, index 4 is the label 视频 with an empty
     * URL, and indices 5 to 7 hold that group's three site labels, whose URLs sit at the same
     * indices.
     */
    private static final String[] tabNames = {
			"新闻",
			"腾讯",
			"搜狐",
			"新浪",
            "视频",
            "搜狐",
            "爱奇艺",
            "优酷",
            "娱乐",
            "糗百",
            "暴漫",
            "不得姐",
            "小说",
            "书香云集",
            "中文书城",
            "逐浪",
            "军事",
            "凤凰",
            "铁血",
            "环球",
            "游戏",
            "游1",
            "游2",
            "游3"
	};
}
