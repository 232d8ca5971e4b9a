/*
 * Decides where and whether the floating view is shown. The constructor binds the view and applies
 * the remote config from ConfigManager. Applying the config starts the image download and, except
 * on the first run, either lays the view out or schedules the data request and the coin animation.
 * Only applyVisibility makes the view visible, and only when every flag holds at once: enabled,
 * image loaded, data loaded and a config with its switch on. Callbacks and tasks in this package
 * set those flags and then call it again.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telretix.browser.JuziApp;
import com.telretix.browser.callback.ResultCallback;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.net.VolleyManager;
import com.telretix.browser.usercenter.UserToken;
import com.telretix.browser.utils.FloatViewConfig;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.ScreenUtils;
import com.telretix.browser.utils.UrlUtils;

import java.util.Map;

public class FloatViewController {
    // 日志标记
    public String logTag = "FloatViewController";

    /**
     * Size and offsets are in dp; updateLayout converts sizeDp to pixels with ScreenUtils.dpToPx.
     */
    public int sizeDp = 80;
    public int marginDp = 42;
    public int offsetDp = 0;
    public int spareOffset = 0;
    // 0 竖屏
    public int orientation = 0;

    // 判断是否激活显示
    private boolean enabled = false;
    // 悬浮框数据开关
    private boolean dataLoaded = false;
    // 悬浮框图像是否下载到位
    private boolean imageLoaded = false;

    // UI 视图
    FloatView floatView;
    // 拥有 Context 的 Activity 对象
    private Activity activity;

    // 远程开关配置
    FloatViewConfig remoteConfig;

    /**
     * Every FloatDataRequestTask this controller schedules shares this callback, so all data
     * replies go through one FloatDataCallback.
     */
    ResultCallback dataCallback = new FloatDataCallback(this);

    public FloatViewController(FloatView bannerView, Activity activity_) {
        this.floatView = bannerView;
        this.activity = activity_;
        // The view gets its controller before the config is applied, because applying the config
        // can lay out and animate that view.
        this.floatView.setLogic(this);
        applyRemoteConfig(ConfigManager.getInstance().getFloatViewConfig());
    }

    public void refresh() {
        updateOffset();
        updateLayout();
        applyVisibility();
    }

    public void applyRemoteConfig(FloatViewConfig config) {
        remoteConfig = config;
        // A null config, or one with its switch off, does nothing here; applyVisibility also
        // checks the switch, so the view stays GONE.
        if (remoteConfig != null && remoteConfig.isSwitchOn()) {
            LogUtils.debug(logTag, "initFloatViewRemoteData switch:" + remoteConfig.isSwitchOn());
            if (remoteConfig.getImageUrl() != null) {
                loadImage(floatView.gethotcard(), remoteConfig.getImageUrl());
            }

            // On the app's first run, layout is skipped and only the image download starts.
            if (!JuziApp.getInstance().isFirstRun()) {
                layoutFloatView();
            }
        }
    }

    public void layoutFloatView() {
        // Layout and requests happen only while the view is already VISIBLE, which applyVisibility
        // allows only once all flags are set.
        if (!isVisible()) return;
        // When ConfigManager asks for fresh data, the request runs after 100 ms and the animation
        // after 1000 ms; otherwise the view is pinned to the right edge, a quarter of the way down
        // the screen.
        if (ConfigManager.getInstance().shouldLoadFloatData()) {
            scheduleRequest();
            scheduleShow();
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
            int width = ScreenUtils.dpToPx(activity, sizeDp);
            int height = ScreenUtils.dpToPx(activity, sizeDp);

            layoutParams.leftMargin = com.telretix.browser.config.AppConfig.screenWidth - width;
            layoutParams.topMargin = com.telretix.browser.config.AppConfig.screenHeight / 4;
            layoutParams.height = height;

            floatView.setLayoutParams(layoutParams);
        }
    }

    public void scheduleShow() {
        ThreadManager.runOnUiThreadDelayed(new FloatRefreshTask(this), 1000);
    }

    public void scheduleRequest() {
        ThreadManager.runInBackgroundDelayed(new FloatDataRequestTask(this), 100);
    }

    /**
     * 加载悬浮框图片
     *
     * @param imageUrl 图片 URL
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        VolleyManager.getInstance().getImageLoader().get(
                imageUrl,
                new FloatImageCallback(this, imageView)
        );
    }

    public void updateLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();

        int width = ScreenUtils.dpToPx(activity, sizeDp);
        int height = ScreenUtils.dpToPx(activity, sizeDp);

        // Setting leftMargin to screen width minus view width puts the view's right edge on the
        // screen edge. With a 1080 x 1920 screen and sizeDp 80 at 3 px per dp, width is 240,
        // leftMargin 840 and topMargin 480.
        layoutParams.leftMargin = com.telretix.browser.config.AppConfig.screenWidth - width;
        layoutParams.topMargin = com.telretix.browser.config.AppConfig.screenHeight / 4;

        // Unlike layoutFloatView, this sets the size through the view's own setters rather than
        // the params' height.
        floatView.setLayoutWidth(width);
        floatView.setLayoutHeight(height);

        floatView.setLayoutParams(layoutParams);
    }

    public void updateOffset() {
        // Landscape always gets no offset. In portrait, taller screens get less: height 1920 gives
        // 0, 1600 gives 10 and 1280 gives 20 dp.
        if (orientation == 1) { // 1 横屏
            offsetDp = 0;
        } else if (com.telretix.browser.config.AppConfig.screenHeight > 1900) {
            offsetDp = 0;
        } else if (com.telretix.browser.config.AppConfig.screenHeight > 1500) {
            offsetDp = 10;
        } else {
            offsetDp = 20;
        }

    }

    public void setEnabled(boolean flag) {
        this.enabled = flag;
    }

    /**
     * Clearing enabled alone does not hide the view; applyVisibility must run to set it GONE.
     */
    public void disable() {
        setEnabled(false);
        applyVisibility();
    }

    // 打开配置的页面，并附带 token
    public void openWithToken() {
        ConfigManager.getInstance().onFloatViewOpened();
        String token = UserToken.getInstance().getToken();
        // Needs a non-null remoteConfig from applyRemoteConfig; the current user token is added to
        // the configured link as a "token" parameter.
        String url = UrlUtils.appendParam(remoteConfig.getLinkUrl(), "token", token);
        TabViewManager.getInstance().loadUrl(url, (Map) null);
    }

    /**
     * Reports the view's current state, not whether the flags would allow it to show.
     */
    public Boolean isVisible() {
        return floatView.getVisibility() == View.VISIBLE;
    }

    public void setDataLoaded(boolean flag) {
        this.dataLoaded = flag;
    }

    public void setImageLoaded(boolean flag) {
        this.imageLoaded = flag;
    }

    public void applyVisibility() {
        int visibility = View.GONE;
        // All five conditions must hold; any false flag or a null config gives GONE.
        if (enabled && imageLoaded && remoteConfig != null && remoteConfig.isSwitchOn() && dataLoaded) {
            visibility = View.VISIBLE;
        }

        floatView.setVisibility(visibility);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // A hidden view is left alone, so a rotation while hidden keeps the old orientation value.
        if (floatView.getVisibility() == View.VISIBLE) {
            // Any orientation other than portrait, including undefined, maps to 1 (landscape).
            this.orientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
            updateOffset();
            updateLayout();
        }
    }
}
