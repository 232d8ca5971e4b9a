/*
 * ListView of CustomLogoInfo rows in one of three modes. Mode 0 loads recommendations, or a
 * category's logos when classifyInfo is set; mode 1 loads up to 100 history items; mode 2 loads
 * bookmarks. Recommendations and categories come from a cached ACache JSON array when one exists,
 * otherwise from a server request whose replies go to RecommendDataLoadListener or
 * RecommendErrorListener. History and bookmark loads happen in the call and report emptiness to
 * the caller, while mode 0 always reports not empty. The adapter is created on the first load and
 * emptied before each new load.
 */
package com.telretix.browser.homepage.customlogo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.telretix.browser.JuziApp;
import com.telretix.browser.base.BaseListAdapter;
import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.history.HistoryManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.network.RequestManager;
import com.telretix.browser.utils.ACache;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import java.util.List;
import java.util.Random;

/**
 * 推荐列表，也可以加载分类列表
 *
 */

public class RecommendView extends ListView {
    List<CustomLogoInfo> itemList;
    BaseListAdapter<CustomLogoInfo> adapter;
    public LogoRecord classifyInfo;
    RecommendCompleteListener completeListener;
    private static String tag = "RecommendView";
    private ACache cacheManager;

    private int mode; // 模式，只区别于加载推荐数据，历史记录，书签，

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setDivider(getResources().getDrawable(R.color.black12));
        setDividerHeight(1);
    }

    /**
     * Drops any category and loads the recommendation list.
     */
    public void reload() {
        loadClassify(null);
    }

    public void setComplete(RecommendCompleteListener listener) {
        completeListener = listener;
    }

    public void loadClassify(LogoRecord classify) {
        mode = 0;
        if (adapter == null) {
            adapter = new RecommendAdapter(getContext());
            setAdapter(adapter);
        }
        // Old rows are cleared before the new load, so they are not shown while it runs.
        if (itemList != null) {
            itemList.clear();
            adapter.updateData(itemList);
        }
        // Set before getData, which picks the recommendation or category branch from it.
        this.classifyInfo = classify;
        getData();
    }

    /**
     * Returns true only when the mode is 1 or 2 and the loaded list is null or empty; any other
     * mode is stored, but nothing is loaded.
     */
    public boolean loadMode(int m) {
        this.mode = m;
        boolean flag = false;
        if (mode == 1 || mode == 2) {
            if (adapter == null) {
                adapter = new RecommendAdapter(getContext());
                setAdapter(adapter);
            }
            if (itemList != null) {
                itemList.clear();
                adapter.updateData(itemList);
            }
            flag = getData();
        }
        return flag;
    }

    private boolean getData() {
        boolean flag = false;
        if (mode == 1) {
            flag = getHistoryData();
        } else if (mode == 2) {
            flag = getBookmarkData();
        } else {
            // Mode 0 always leaves flag false.
            cacheManager = ACache.getInstance(JuziApp.getAppContext());
            if (classifyInfo == null) {
                if (cacheManager.getJSONArray("RecommendListJSONArray") != null) {
                    getCacheRecommendData();
                } else {
                    requestRemote(false);
                }
            } else {
                // Categories are cached per id; e.g. id 12 uses the key c12.
                String key = "c" + Long.toString(classifyInfo.id);
                if (cacheManager.getJSONArray(key) != null) {
                    // A cached category is shown without a remote request, unlike cached
                    // recommendations.
                    loadCachedClassify(key);
                } else {
                    // With nothing cached, the request runs with reUpdate false.
                    requestRemote(false);
                }
            }
        }
        return flag;
    }

    private boolean getHistoryData() {
        boolean flag = true;
        itemList = HistoryManager.getInstance().queryHistoryItems(100, true);
        if (itemList != null && adapter != null) {
            adapter.updateData(itemList);
            // true means empty: a null list, a missing adapter or zero items all leave it true.
            if (itemList.size() > 0) {
                flag = false;
            }
        }
        return flag;
    }

    private boolean getBookmarkData() {
        boolean flag = true;
        itemList = BookmarkManager.getInstance().queryBookmarkToLogoInfo();
        if (itemList != null && adapter != null) {
            adapter.updateData(itemList);
            if (itemList.size() > 0) {
                flag = false;
            }
        }
        return flag;
    }

    public void requestRemote(final boolean reUpdate) {
        JsonObjectRequest request;
        Random random = new Random();
        // A random value from 0 to 49999 is sent as the cv parameter and also handed to the load
        // listener.
        String rand = String.valueOf(random.nextInt(50000));

        // A set category requests type=data with its id; otherwise type=webrecommend fetches
        // recommendations.
        if (classifyInfo != null) {
            String url = AppConfig.serverUrl + "?type=data&mp=android&cv=" + rand + "&id=" + classifyInfo.id;
            LogUtils.logDebug(tag, "分类 id ----- " + url);
            request = new JsonObjectRequest(url, null, new RecommendDataLoadListener(this, reUpdate, rand), new RecommendErrorListener(this));
        } else {
            String url = AppConfig.serverUrl + "?type=webrecommend&mp=android&cv=" + rand;
            LogUtils.logDebug(tag, "推荐 ----- " + url);
            request = new JsonObjectRequest(url, null, new RecommendDataLoadListener(this, reUpdate, rand), new RecommendErrorListener(this));
        }
        // The request is queued under the tag rec request.
        RequestManager.addRequest(request, "rec request");
    }

    /**
     * Cached recommendations load on the UI thread while a remote request with reUpdate true
     * runs alongside.
     */
    private void getCacheRecommendData() {
        RecommendLoadTask task = new RecommendLoadTask(this);
        ThreadManager.runOnUiThread(task);
        requestRemote(true);
    }

    private void loadCachedClassify(String key) {
        RecommendLoadByUrlTask loadByUrlTask = new RecommendLoadByUrlTask(this, key);
        // The category is read from the cache under key on the UI thread, and no remote request
        // follows.
        ThreadManager.runOnUiThread(loadByUrlTask);
    }
}
