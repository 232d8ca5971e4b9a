/*
 * Opens BrowserActivity at most once per instance, whichever comes first between the ad callbacks
 * and a timeout posted in onCreate, by cloning the launching intent and adding a goto extra.
 * Static helpers handle a welcome image config: parseWelcomeConfig turns JSON into a WelcomeConfig
 * and, inside its from..to window, passes an existing local image to SecurityUtil.verifyFile.
 * downloadWelcomeImage parses the same data, rejects file names that resolve outside the Welcome
 * directory, and queues a byte download whose listeners receive the target file.
 */
package com.telretix.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.telretix.browser.JuziApp;
import com.telretix.browser.base.BaseActivity;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.net.ByteArrayRequest;
import com.telretix.browser.net.RequestManager;
import com.telretix.browser.callback.Popup;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.SecurityUtil;
import com.ixnovel.browser.R;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch screen that shows a splash ad and forwards to BrowserActivity when the ad is done, or
 * after a timeout when it never answers.
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * 处理欢迎页Activity类
     */

    int count;
    TextView textView;
    /**
     * Guards openBrowser so the browser starts only once even when both the ad path and the
     * timeout fire; reset at each onCreate.
     */
    private boolean started = false;
    final Runnable timeoutRunnable = new WelcomeTimeoutTask(this);
    /**
     * Five seconds, the longest the splash waits for the ad before the timeout opens the browser.
     */
    private static final long AD_TIMEOUT_MS = 5000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        started = false;

        loadAd();
        // The ad's callbacks open the browser; the timeout does if the ad stays silent.
        ThreadManager.postDelayed(timeoutRunnable, AD_TIMEOUT_MS);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout keeps it from running after this activity is gone.
        ThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }

    /**
     * The first call sets started and proceeds; every later call returns at once. An empty goto_
     * falls back to AppConfig.homePageUrl, so for example "" opens the home page, while any other
     * value is passed through unchanged.
     */
    final void openBrowser(String goto_) {
        if (!started) {
            started = true;
        } else {
            return;
        }
        // Cloning the launching intent keeps its action, data and extras, and setClass retargets
        // it to BrowserActivity.
        Intent intent = (Intent) getIntent().clone();
        intent.setClass(this, BrowserActivity.class);
        intent.putExtra("com.telretix.browser.BrowserActivity.goto", !goto_.isEmpty() ? goto_ : AppConfig.homePageUrl);
        startActivity(intent);

        // Zero animations make the switch to the browser instant, and finish removes the splash
        // from the back stack.
        this.overridePendingTransition(0, 0);

        finish();
    }

    private String getAdAppId() {
        // 百度开发者页面里的应用id
        return "YOUR_BAIDU_AD_APP_ID";
    }

    private boolean loadAd() {

        // The translucent status flag is set only above API 18, that is from KitKat onward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The layout is set here before SplashAd is created, because adsRl must exist to host the
        // ad.
        setContentView(R.layout.activity_welcome);

        SplashAd.a(30);
        RelativeLayout adsView = (RelativeLayout) findViewById(R.id.adsRl);
        SplashAdListener listener = new WelcomeAdListener(this);
        String appId = getAdAppId();
        new SplashAd(this, adsView, listener, appId, true);

        // Always returns false; onCreate ignores the result.
        return false;
    }

    public static WelcomeConfig parseWelcomeConfig(String strData) {
        WelcomeConfig config = null;
        LogUtils.logInfo("Welcome", "strData:" + strData);
        try {
            JSONObject json = new JSONObject(strData);
            LogUtils.logInfo("Welcome", "new JSONArray(strData)");
            if (json != null) {
                // Missing keys take defaults of 0 or the empty string; a key holding the wrong
                // type throws after config was created, so a partly filled config is returned, and
                // null comes back only when the text is not valid JSON.
                config = new WelcomeConfig();
                // from and to are compared in Unix seconds, inclusive at both ends; with both
                // absent they default to 0, and the window never matches the current time.
                long now = System.currentTimeMillis() / 1000;
                config.from = json.has("from") ? json.getLong("from") : 0;
                config.to = json.has("to") ? json.getLong("to") : 0;
                config.type = json.has("type") ? json.getInt("type") : 0;
                config.url = json.has("url") ? json.getString("url") : "";
                config.md5 = json.has("md5") ? json.getString("md5") : "";
                config.bg = json.has("bg") ? json.getString("bg") : "";
                config.file = json.has("file") ? json.getString("file") : "";
                config.target = json.has("target") ? json.getString("target") : "";
                config.showTime = json.has("showtime") ? json.getInt("showtime") : 0;

                if (now >= config.from && now <= config.to) {
                    String file = JuziApp.getInstance().buildConfigPath("Welcome", config.file);
                    File f = new File(file);
                    LogUtils.logInfo("welcome img dir",""+f);
                    if (f.exists()) {
                        // welcome image downloaded.
                        SecurityUtil.verifyFile(file);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.logException(e);

        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return config;
    }

    public static void downloadWelcomeImage(String strData, Context context, final Popup popup) {
        // Empty data returns before any parsing or request.
        if (strData.isEmpty())
            return;

        WelcomeConfig config = parseWelcomeConfig(strData);

        // A null config means the JSON could not be parsed, so nothing is downloaded.
        if (config != null) {
            String filePath = JuziApp.getInstance().buildConfigPath("Welcome", config.file);
            LogUtils.logInfo("Welcome", "downloadFile: realPath" + filePath);

            final File output = new File(filePath);
            // The file name comes from the remote data, so a name such as ../x.png resolves
            // outside the Welcome directory and the download is refused.
            if (!isInsideWelcomeDir(output)) {
                LogUtils.logInfo("Welcome", "downloadFile: invalid file " + config.file);
                return;
            }

            LogUtils.logInfo("Welcome", "downloadFile: node.url=" + config.url);

            // The success listener gets both the output file and the raw config text, the error
            // listener only the file.
            ByteArrayRequest downloadRequest = new ByteArrayRequest(0, config.url, null,
                    new DownloadSuccessListener(output, strData), new DownloadErrorListener(output));

            RequestManager.addRequest(downloadRequest, "byte request");

        }
    }

    /**
     * Compares canonical paths and requires the base path plus a separator as prefix, so a sibling
     * such as Welcome2 or the Welcome directory itself does not pass; any IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideWelcomeDir(File file) {
        try {
            File base = new File(JuziApp.getInstance().buildConfigPath("Welcome", "")).getCanonicalFile();
            return file.getCanonicalPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        }
    }
}
