/*
 * Turns an update response into UI on the main thread. handleServerResponse runs on the checking
 * thread: it parses the response, compares versions and sends one message to a new handler bound
 * to the main looper. The message is 0 for an empty or unparseable response, 2 when no update is
 * offered, and 1 or 3 for an optional or forced update carrying an UpdateInfo. handleMessage
 * stores that info, and 3 seconds later showUpdateDialog either reuses a downloaded package whose
 * MD5 matches or offers a fresh download; accepting starts UpdateService. Codes 0 and 2 only post
 * delayed tasks about the popup passed in.
 */
package com.telretix.browser.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.telretix.browser.JuziApp;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.download.DownloadInfo;
import com.telretix.browser.callback.Popup;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.ActivityUtils;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.SecurityUtil;
import com.ixnovel.browser.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHandler extends Handler {
    private static String LOG_TAG = "CheckUpdateTask";

    private static String KEY_FORCE = "force";
    private static String KEY_DATA = "data";
    private static String KEY_VER = "ver";
    private static String KEY_NEED_UPDATE = "need_update";
    private static String KEY_DESC = "desc";
    private static String KEY_FILE = "file";
    private static String KEY_MD5 = "md5";
    private static String KEY_CV = "cv";

    Context context;
    /**
     * The popup given by the caller. When it is null, handleServerResponse treats the check as
     * automatic, and the tasks here skip it.
     */
    Popup dialogController;
    /**
     * Set only by messages 1 and 3; the dialogs and their button listeners read it afterwards.
     */
    UpdateInfo pendingInfo;

    public UpdateHandler(Context context, Popup listener) {
        // The check runs on a background thread; its messages are handled on the main thread.
        super(Looper.getMainLooper());
        this.context = context;
        this.dialogController = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes: 0 is an empty or unparseable response, 1 an optional update, 3 a forced update,
        // and 2 no update or a held-back prompt.
        switch (msg.what) {
            case 0:
                scheduleDialogCycle();
                break;
            case 1:
                pendingInfo = (UpdateInfo)msg.obj;
                scheduleDialog(false);
                break;
            case 3:
                pendingInfo = (UpdateInfo)msg.obj;
                scheduleDialog(true);
                break;
            case 2:
                scheduleRetry();
                break;
        }
    }

    private void scheduleDialogCycle() {
        // Both delays count from now, so the popup is hidden at 2 seconds and dismissed at 4
        // seconds.
        ThreadManager.runOnUiDelayed(new ShowDialogTask(this), 2000);

        ThreadManager.runOnUiDelayed(new DismissDialogTask(this), 4000);
    }

    private void scheduleDialog(boolean forced) {
        // The update dialog appears 3 seconds after the message is handled, through
        // DelayedUpdateTask.
        ThreadManager.runOnUiDelayed(new DelayedUpdateTask(this, forced), 3000);
    }

    final void showUpdateDialog(boolean forced) {
        // No dialog without a context, a pending update or its download URL.
        if ((this.context == null) || (pendingInfo == null) || (pendingInfo.downloadUrl == null)) {
            return;
        }
        // A forced update always shows. An optional one shows only when there is no statistics
        // object or its shouldPrompt returns true.
        if (forced || pendingInfo.statistics == null  || pendingInfo.statistics.shouldPrompt()) {
            String filename = pendingInfo.downloadUrl.substring(pendingInfo.downloadUrl.lastIndexOf("/"));
            File apkFile = new File(JuziApp.getInstance().getUpdateDir() + filename);
            if (apkFile.exists()) {
                // pendingInfo.description holds the MD5 from the response. If the file on disk
                // does not match, it is deleted and a download is offered; if it matches, the
                // dialog for the existing file is shown.
                if (!TextUtils.equals(SecurityUtil.fileMd5Hex(apkFile.getAbsolutePath()), pendingInfo.description)) {
                    FileUtils.deleteFile(apkFile);
                    showOptionalDialog(forced);
                } else {
                    showForcedDialog(forced);
                }
            } else {
                showOptionalDialog(forced);
            }
        }
    }

    private void showOptionalDialog(boolean forced) {
        CommonDialog dialog = new CommonDialog(this.context, this.context.getString(R.string.update_tips),
                pendingInfo.title);
        // Labels depend on countEnabled, which is true only for optional updates, so forced
        // updates get the manual-update wording.
        dialog.setCancelButton(pendingInfo.countEnabled ?this.context.getString(R.string.update_cancel) : this.context.getString(R.string.manually_update_cancel),
                new CancelClickListener(this, forced, dialog));
        dialog.setOkButton(pendingInfo.countEnabled ? this.context.getString(R.string.update_ok) : this.context.getString(R.string.manually_update_ok),
                new OkClickListener(this, dialog));
        // A forced dialog cannot be cancelled by back or by an outside touch, so its cancel
        // button, which calls exitApp, is the only way to decline.
        if (forced) {
            dialog.setCancelable(false);
        }

        dialog.show();
    }

    private void showForcedDialog(boolean forced) {
        CommonDialog dialog = new CommonDialog(this.context, this.context.getString(R.string.update_tips),
                pendingInfo.title);
        dialog.setCancelButton(pendingInfo.countEnabled ? this.context.getString(R.string.update_cancel) : this.context.getString(R.string.manually_update_cancel),
                new UpdateCancelListener(this, forced, dialog));
        dialog.setOkButton(pendingInfo.countEnabled ? this.context.getString(R.string.update_ok) : this.context.getString(R.string.manually_update_ok),
                new DownloadClickListener(this, dialog));

        if (forced) {
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    final void startDownload() {
        Intent intent = new Intent(context, UpdateService.class);
        DownloadInfo info = new DownloadInfo();
        info.url = pendingInfo.downloadUrl;
        info.fileName = pendingInfo.downloadUrl
                .substring(pendingInfo.downloadUrl.lastIndexOf("/") + 1);
        // The expected MD5 travels with the request into UpdateService.
        info.md5 = pendingInfo.description;
        intent.putExtra("DownloadInfo", info);
        // Started through the application instance rather than the handler's context.
        JuziApp.getInstance().startService(intent);
    }

    private void scheduleRetry() {
        // Runs for message 2, posting two tasks at 2 and 4 seconds from now.
        ThreadManager.runOnUiDelayed(new DialogShowTask(this), 2000);

        ThreadManager.runOnUiDelayed(new DialogDismissTask(this), 4000);
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9". A missing
     * or non-numeric part counts as 0.
     */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Example: "2.0.1" against "2.0" compares 2-2, then 0-0, then 1-0, returning 1. "2.0"
        // against "2" returns 0, because the missing part counts as 0.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = versionPart(pa, i) - versionPart(pb, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            // A part such as "2a" fails to parse and counts as 0, so "1.2a" against "1.2" gives
            // 0-2, which is -2.
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void handleServerResponse(String response, Context context, Popup dialogController) {
        LogUtils.logInfo(LOG_TAG, response);
        // A new handler for every response, so each check keeps its own pendingInfo.
        Handler handler = new UpdateHandler(context, dialogController);
        if (TextUtils.isEmpty(response)) {
            // An empty response, from a failed fetch, becomes message 0.
            handler.sendEmptyMessage(0);
        } else {
            LogUtils.logInfo(LOG_TAG, "not empty");
            boolean autoCheck = true;
            String localVersion = DeviceInfo.getVersionName();

            UpdateInfo info = new UpdateInfo();
            boolean forcedUpdate = false;
            try {
                // Keeps the text from the first "{" to the last "}", dropping anything around the
                // JSON object. With no "{", substring throws, and the generic catch below sends
                // message 0.
                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject jsonObject = new JSONObject(response);

                LogUtils.logInfo(LOG_TAG, "needupdate=true");
                if(jsonObject.has(KEY_VER) && jsonObject.has(KEY_MD5) && jsonObject.has(KEY_FILE)){
                    // Any nonzero force value marks the update as forced; a non-numeric value
                    // throws JSONException, which also ends in message 0.
                    forcedUpdate = (jsonObject.has(KEY_FORCE)) ? (jsonObject.getInt(KEY_FORCE) != 0) : false;
                    String remoteVersion = jsonObject.getString(KEY_VER);
                    if ((remoteVersion == null) || (localVersion == null)) {
                        handler.sendEmptyMessage(2);
                        LogUtils.logInfo(LOG_TAG, "version is null..");
                    } else if ((remoteVersion == null) || (localVersion == null) || (compareVersions(remoteVersion, localVersion) > 0)) {
                        String downloadUrl = jsonObject.getString(KEY_FILE);
                        if (TextUtils.isEmpty(downloadUrl)) {
                            handler.sendEmptyMessage(2);
                            LogUtils.logInfo(LOG_TAG, "url is null..");
                        } else {
                            LogUtils.logInfo(LOG_TAG, "need check autocheck");
                            // Only the automatic check (no dialog to tell) is held back on mobile
                            // data or after two declines; a check by hand offers the version.
                            if (!forcedUpdate && dialogController == null) {
                                // This reads the decline count that CancelClickListener raises for
                                // this remote version.
                                if (ConfigManager.getInstance().getVersionUpdateCheck(remoteVersion) >= 2) {
                                    handler.sendEmptyMessage(2);
                                    return;
                                }

                                autoCheck = ActivityUtils.isWifiConnected(JuziApp.getAppContext());

                                if (!autoCheck) {
                                    handler.sendEmptyMessage(2);
                                    return;
                                }

                            }
                            String downloadMd5 = jsonObject.getString(KEY_MD5);

                            // key identifies the version for decline counting, title is the dialog
                            // text, and description carries the MD5 used to check a downloaded
                            // file.
                            info.key = remoteVersion;
                            info.title = jsonObject.has(KEY_DESC) ? jsonObject.getString(KEY_DESC) : "";
                            info.downloadUrl = downloadUrl;
                            info.description = downloadMd5;
                            // Forced updates do not count declines.
                            info.countEnabled = !forcedUpdate;

                            LogUtils.logInfo(LOG_TAG, "need update");
                            Message msg = handler.obtainMessage();
                            // 3 leads to a forced dialog and 1 to an optional one; both store info
                            // as pendingInfo.
                            msg.what = forcedUpdate ? 3 : 1;
                            msg.obj = info;
                            handler.sendMessage(msg);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                        LogUtils.logInfo(LOG_TAG, "local version higher..");
                    }
                }else{
                    handler.sendEmptyMessage(2);
                    LogUtils.logInfo(LOG_TAG, "some key is null..");
                }
            } catch (JSONException e) {
                LogUtils.logException(e);
                // Parsing errors are reported like an empty response, as message 0, not as message
                // 2.
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                LogUtils.logException(e);
                handler.sendEmptyMessage(0);
            }
        }
    }

}
