/*
 * Checks the server's config endpoint in the background. scheduleUpdateCheck runs the check 8
 * seconds later, off the UI thread. run fetches the whole response as one string and either
 * dispatches its tagged items or, when nothing came back, passes the empty result to
 * UpdateHandler. Items tagged welcome, update and home go to WelcomeActivity, UpdateHandler and
 * JuziApp in that order, each with the item's JSON text plus the context and popup given here. The
 * top-level dver value is saved in ConfigManager before the items are looked at.
 */
package com.telretix.browser.update;

import android.content.Context;
import android.text.TextUtils;

import com.telretix.browser.JuziApp;
import com.telretix.browser.activity.WelcomeActivity;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.callback.Popup;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker implements Runnable {
    /**
     * Query parameters are appended to the configured server address.
     */
    private static final String UPDATE_URL = AppConfig.serverUrl + "?mp=android&type=dfupdate";

    public static String versionKey = "cv";
    private int dataVersion;

    private Context context;
    private Popup listener;

    public UpdateChecker(Context context, Popup listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void scheduleUpdateCheck(Context context, Popup listener) {
        Runnable task = new UpdateChecker(context, listener);
        // The 8000 ms delay applies on a background thread, which the network call in run needs,
        // because Android rejects network access on the main thread.
        ThreadManager.runInBackgroundDelayed(task, 8000);
    }

    @Override
    public void run() {
        String json = fetchUpdateInfo();
        // A non-empty body is parsed as the tagged config. An empty one is passed on as it is, and
        // UpdateHandler turns it into message 0, which hides and then dismisses the popup.
        if (!TextUtils.isEmpty(json)) {
            handleUpdateInfo(json);
        } else {
            // The fetch failed: reported as a failed check.
            UpdateHandler.handleServerResponse(json, this.context, this.listener);
        }
    }

    private String fetchUpdateInfo() {
        BufferedReader bufferedReader = null;
        // Because the result starts as "", any exception leaves it empty, and run treats that as a
        // failed check.
        String result = "";
        try {
            URL url = new URL(UPDATE_URL);
            // 链接
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            connection.setRequestProperty("Charset", "UTF-8");

            /* 设置连接超时时间为10秒 */
            connection.setConnectTimeout(10000);

            // 开始连接
            connection.connect();

            // readLine strips line breaks, so the body is joined into one line, which JSON parsing
            // does not need. The reader decodes with the platform default charset; the Charset
            // request header does not change that.
            bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
        } catch (MalformedURLException e) {
            LogUtils.logException(e);
        } catch (IOException e) {
            LogUtils.logException(e);
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogUtils.logException(e);
                }
            }
        }
        return result;
    }

    private void handleUpdateInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                // A missing dver is stored as 0. It is saved before the item list is checked, so
                // it is kept even when there are no items.
                dataVersion = jsonObject.has("dver") ? jsonObject.getInt("dver") : 0;
                ConfigManager.getInstance().setIntByKey("dver", dataVersion);

                JSONArray tagArray = jsonObject.has("data") ? jsonObject.getJSONArray("data") : null;

                // A missing or empty data array ends here without any message to UpdateHandler, so
                // no popup tasks are scheduled.
                if (tagArray == null || tagArray.length() < 1) {
                    return;
                }

                // An item without a tag field, or an entry that is not an object, throws
                // JSONException, which is caught below, so the items after it are skipped. Items
                // with other tags are ignored.
                for (int i = 0; i < tagArray.length(); i++) {
                    JSONObject item = tagArray.getJSONObject(i);

                    if (item == null) {
                        continue;
                    }

                    if (item.getString("tag").equals("welcome")) {
                        // Each receiver gets the item's own JSON text, not the whole response.
                        WelcomeActivity.downloadWelcomeImage(item.toString(), this.context, this.listener);
                    } else if (item.getString("tag").equals("update")) {
                        UpdateHandler.handleServerResponse(item.toString(), this.context, this.listener);
                    } else if (item.getString("tag").equals("home")) {
                        JuziApp.applyHomeUrlJson(item.toString(), this.context, this.listener);
                    }
                }
            }
        } catch (JSONException e1) {
            LogUtils.logException(e1);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
