/*
 * Holds the state of one download and decides whether it may run now. start checks canDownload
 * under the object lock and, if no earlier task is unfinished, submits a new DownloadThread to the
 * given pool. cancel later cancels that task and marks the info cancelled, so canDownload refuses
 * it. canDownload branches on status: some statuses start at once, others wait for the retry time,
 * a usable network or mounted external storage. Status changes go through setStatus, which writes
 * to the ControlListener only when the value changes.
 */
package com.telretix.browser.download_refactor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Pair;

import com.telretix.browser.download_refactor.listener.ControlListener;
import com.telretix.browser.download_refactor.listener.DownloadEventListener;
import com.telretix.browser.download_refactor.listener.StatusListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

public class DownloadInfo
{

    private final Context context;
    private final SystemFacade environment;
    private final ControlListener infoStore;
    private final StatusListener callbacks;
    private final DownloadFileStore storage;

    private final DownloadEventListener listener;
    public long downloadId;
    public String sourceName;
    public String url;
    public String savedEtag;
    public String referer;
    public String filePath;
    public int status;
    public int errorCode;
    public int priority;
    public String tempPath;
    public String cookie;
    public String mediaType;
    /**
     * Mutable list; getHeaders returns a read-only view over this same list, so later additions
     * show through it.
     */
    public List<Pair<String, String>> headers = new ArrayList();
    public long totalBytes;
    public long currentBytes;
    public String userAgent;
    public String etag;
    public int scanned;
    public int visibility;
    public int retryCount;
    public int retryDelay;
    public long lastTryTime;
    /**
     * Fixed per instance at construction, 0 to 1000 inclusive, and fed into the backoff delay in
     * computeRetryTime.
     */
    public int randomJitter;
    public int backoffStep;
    /**
     * Bit mask of the flags from toNetworkFlag: 1 mobile, 2 wifi, 4 bluetooth.
     */
    public int allowedNetworks;
    /**
     * Future of the last submitted DownloadThread; null until start submits one.
     */
    private FutureTask<?> downloadTask;
    /**
     * Set to 1 by cancel under synchronized(this); once it is 1, canDownload returns false.
     */
    public int cancelled;
    public boolean deleted;
    public boolean visible;
    public int sizeCheckMode;
    private DownloadThread worker;

    public DownloadInfo(Context context, SystemFacade systemFacade, DownloadFileStore storage, ControlListener infoStore, StatusListener callbacks, DownloadEventListener listener)
    {
        this.context = context;
        this.environment = systemFacade;
        this.storage = storage;
        this.randomJitter = RandomHolder.random.nextInt(1001);
        this.infoStore = infoStore;
        this.callbacks = callbacks;
        this.listener = listener;
    }

    public DownloadItemInfo toItemInfo()
    {
        DownloadItemInfo itemInfo = new DownloadItemInfo();
        itemInfo.mId = this.downloadId;
        itemInfo.mUrl = this.url;
        itemInfo.mReferer = this.referer;
        itemInfo.mMediaType = this.mediaType;
        // The status is reduced to the category DownloadErrorMapper gives, not copied raw.
        itemInfo.mStatus = DownloadErrorMapper.toStatusCategory(this.status);
        itemInfo.mFilePath = this.filePath;
        itemInfo.mCurrentBytes = this.currentBytes;
        itemInfo.mTotalBytes = this.totalBytes;
        return itemInfo;
    }

    public void cancel(){
        // Chooses 194 when there is no worker or it has stopped, and 193 while it runs; setStatus
        // persists the choice.
        if (worker == null || !worker.isRunning()) {
            setStatus(194);
        } else {
            setStatus(193);
        }

        if (downloadTask != null) {
            // cancel(false) does not interrupt a thread already running the task;
            // removePendingTask is then asked to drop it from the pool.
            downloadTask.cancel(false);
            DownloadThreadPool.getInstance().removePendingTask(downloadTask);
        }

        // The flag is written under the same lock that start holds, so a start already in progress
        // finishes before the flag is set.
        synchronized (this) {
            cancelled = 1;
        }

    }


    public Collection<Pair<String, String>> getHeaders()
    {
        return Collections.unmodifiableList(headers);
    }

    public void setAllowedNetworks(int networks)
    {
        // Zero is replaced by 6, which is wifi (2) plus bluetooth (4) per toNetworkFlag.
        if (networks == 0)
            networks = 6;
        this.allowedNetworks = networks;
    }

    public long computeRetryTime(long now)
    {
        long result = now;
        // With no backoff step, the retry time is now. Otherwise an explicit retryDelay wins; if
        // there is none, the delay is (randomJitter+1000)*30, doubled per step. E.g. jitter 500,
        // step 2: 1500*30*2 = 90000 added to lastTryTime.
        if (backoffStep != 0)
        {
            if (retryDelay > 0)
                result = lastTryTime + retryDelay;
            else
                result = lastTryTime + ((randomJitter + 1000) * 30 * (1 << backoffStep - 1));
        }
        return result;
    }

    public boolean canDownload()
    {
        boolean result = false;

        // A cancelled info never downloads, whatever its status.
        if (cancelled != 1)
        {
            NetworkState nowState;
            switch (status) {
                // statuses that may start right away
                case 0:
                case 189:
                case 190:
                case 191:
                case 192:
                case 193:
                {
                    result = true;
                    break;
                }
                // waiting for the retry time to pass
                case 195: {
                    // Ready only once the computed retry time is not later than now.
                    long currentTimestamp = environment.currentTimeMillis();
                    long nextTime = computeRetryTime(currentTimestamp);

                    if (nextTime > currentTimestamp) {
                        result = false;
                    } else {
                        result = true;
                    }

                    break;
                }
                // waiting for a usable network
                case 196:
                case 197:
                    // Both statuses are re-checked on each call. OK lets the download run; size
                    // refusals move it to 197, other failures to 196, and in both cases the result
                    // stays false.
                    nowState = checkNetworkState();
                    if (nowState == NetworkState.OK)
                    {
                        result = true;
                    }
                    else if ((nowState == NetworkState.UNUSABLE_DUE_TO_SIZE) || (nowState == NetworkState.RECOMMENDED_UNUSABLE_DUE_TO_SIZE))
                    {
                        setStatus(197);
                    }
                    else
                    {
                        setStatus(196);
                    }
                    break;

                // waiting for external storage
                case 199:

                    // Any other storage state, including a read-only mount, keeps it waiting.
                    result = Environment.getExternalStorageState().equals("mounted");

                    break;

                // Statuses not listed above return false.
                default:
                    break;
            }
        }

        return result;
    }

    public boolean isTaskRunning() {
        // False before the first start, and after the task finishes or is cancelled.
        return downloadTask != null && !downloadTask.isDone();
    }

    public NetworkState checkNetworkState() {

        NetworkInfo activeInfo = environment.getActiveNetworkInfo();

        NetworkState nowState;
        NetworkState result;
        // A missing or disconnected network gives NO_CONNECTION; a connected but BLOCKED one gives
        // BLOCKED before the type is looked at.
        if (activeInfo != null && activeInfo.isConnected())
        {
            if (NetworkInfo.DetailedState.BLOCKED.equals(activeInfo.getDetailedState()))
            {
                nowState = NetworkState.BLOCKED;
                result = nowState;
            }
            else
            {
                nowState = checkNetworkType(activeInfo.getType());
                result = nowState;
            }
        }
        else
        {
            nowState = NetworkState.NO_CONNECTION;
            result = nowState;
        }

        return result;
    }

    private NetworkState checkNetworkType(int networkType) {

        int flag = toNetworkFlag(networkType);

        NetworkState nowState;
        // An unknown type maps to flag 0 and is always disallowed; e.g. with allowedNetworks 6,
        // mobile (flag 1) gives 6&1 = 0.
        if ((allowedNetworks & flag) == 0)
        {
            // mobile network not allowed
            if (flag == 1)
            {
                // Reported as a size problem, so canDownload parks the download in 197 rather than
                // 196.
                nowState = NetworkState.UNUSABLE_DUE_TO_SIZE;
            }
            else
            {
                nowState = NetworkState.TYPE_DISALLOWED_BY_REQUESTOR;
            }
        }
        else
        {
            nowState = checkSizeLimit(networkType);
        }
        return nowState;
    }

    private int toNetworkFlag(int networkType) {

        int flag = 0;
        switch (networkType)
        {
            case ConnectivityManager.TYPE_MOBILE:
                flag = 1;
                break;
            case ConnectivityManager.TYPE_WIFI:
                flag = 2;
                break;
            case ConnectivityManager.TYPE_BLUETOOTH:
                flag = 4;
                break;
        }

        return flag;
    }

    private NetworkState checkSizeLimit(int networkType) {

        NetworkState nowState;
        // Unknown or zero size passes, and so does wifi. Other networks are compared with the
        // limit from getStartTime and then, when sizeCheckMode is 0, with the limit from
        // getLastModifiedTime.
        if (totalBytes <= 0L)
        {
            nowState = NetworkState.OK;
        }
        else if (networkType == ConnectivityManager.TYPE_WIFI)
        {
            nowState = NetworkState.OK;
        }
        else
        {
            Long maxBytes = environment.getStartTime();
            // A null limit skips the check; e.g. totalBytes 50 against a limit of 40 gives
            // UNUSABLE_DUE_TO_SIZE.
            if ((maxBytes != null) && (totalBytes > maxBytes))
            {
                nowState = NetworkState.UNUSABLE_DUE_TO_SIZE;
            }
            else
            {
                if (sizeCheckMode == 0)
                {
                    Long recommendedMaxBytes = environment.getLastModifiedTime();
                    if ((recommendedMaxBytes != null) && (totalBytes > recommendedMaxBytes))
                    {
                        return NetworkState.RECOMMENDED_UNUSABLE_DUE_TO_SIZE;
                    }
                }

                nowState = NetworkState.OK;
            }
        }

        return nowState;
    }

    public void setStatus(int status) {
        // Repeating the current status writes nothing, so repeated calls with the same value cost
        // no store write.
        if (this.status != status) {
            this.status = status;
            persistStatus(status);
        }
    }

    public void persistStatus(int status) {
        // Writes straight to the ControlListener without comparing, unlike setStatus.
        infoStore.updateControl(downloadId, status);
    }

    public boolean start(DownloadThreadPool downloadThreadPool) {
        boolean result = false;
        boolean shouldStart = false;

        // The decision and the submission happen under one lock, so concurrent start calls see
        // each other's downloadTask.
        synchronized (this) {
            if (canDownload() == false) {
                result = false;
                shouldStart = false;
            } else if (isTaskRunning() == true) {
                result = true;
                shouldStart = false;
            } else {
                // Status moves to 190 before submission; canDownload also accepts 190 on a later
                // call.
                setStatus(190);
                shouldStart = true;
            }

            if (shouldStart) {
                // 进行下载
                worker = new DownloadThread(context, environment, this, storage, callbacks, listener);
                downloadTask = downloadThreadPool.submit(worker);
                result = true;
            }
        }

        return result;
    }

}
