package com.telretix.browser.download_refactor;

import java.io.File;
import java.io.Serializable;

/**
 * One download as the list shows it. mStatus is an android.app.DownloadManager STATUS_* category and
 * mReason its reason code; isChecked and isEditing are UI state only.
 */
public class DownloadItemInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long mId;
    public String mUrl;
    public String mReferer;
    public String mMediaType;
    public String mFilePath;
    public int mStatus;
    public int mReason;
    public long mCurrentBytes;
    public long mTotalBytes;
    public long mDate;

    public boolean isChecked;
    public boolean isEditing;

    public DownloadItemInfo() {
    }

    /**
     * The last part of mFilePath, or "" without a path.
     */
    public String getFilename() {
        return mFilePath == null ? "" : new File(mFilePath).getName();
    }
}
