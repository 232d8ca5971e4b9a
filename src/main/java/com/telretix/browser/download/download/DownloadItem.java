/*
 * One row of the download list, showing either a finished file (name, size, date) or an unfinished
 * one (progress bar, progress text, status or speed). updateView binds a DownloadItemInfo and
 * stores it in itemInfo, which onClick, onLongClick and updateProgress read later, so updateView
 * must run before the row is used. A tap either toggles the checkbox in edit mode or acts on the
 * download through DownloadManager2, chosen by status and reason after checks for writable storage
 * and connectivity. Off Wi-Fi, with the Wi-Fi-only setting on and the url not in HostWhitelist,
 * startDownload shows the confirmation dialog built in the constructor.
 */
package com.telretix.browser.download.download;

import android.app.DownloadManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.common.ui.CommonCheckBox1;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.download.DownloadActivity;
import com.telretix.browser.download_refactor.DownloadDirUtils;
import com.telretix.browser.download_refactor.DownloadException;
import com.telretix.browser.download_refactor.DownloadItemInfo;
import com.telretix.browser.download_refactor.DownloadManager2;
import com.telretix.browser.download_refactor.whitelist.HostWhitelist;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.ActivityUtils;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.FileOpenUtils;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.RepeatGuard;
import com.ixnovel.browser.R;

import java.io.File;
import java.text.SimpleDateFormat;

public class DownloadItem extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Package-visible so that ProgressUpdater can write live progress into these views.
	 */
	ProgressBar progressBar;
	TextView progressText;
	TextView speedText;

	private CommonCheckBox1 checkBox;
	private TextView fileName;
	private ImageView icon;
	private TextView successFileName;
	private TextView sizeText;
	private TextView timeText;

	/**
	 * Built once by initDialog and shown by startDownload; its two buttons are CancelClickListener
	 * and ConfirmClickListener.
	 */
	CommonDialog confirmDialog;

	/**
	 * Set to false by ConfirmClickListener when the user confirms an off-Wi-Fi download.
	 */
	boolean autoResume;

	/**
	 * Null until the first updateView call; DownloadItemCheckListener and RetryTask also read the
	 * item through this field.
	 */
	DownloadItemInfo itemInfo;

	public DownloadItem(Context context) {
		this(context, null);
	}

	/**
	 * Views must be found before bindListeners runs, or checkBox would still be null when its
	 * listener is attached.
	 */
	public DownloadItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		bindListeners();
		initDialog();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_download, this);
		checkBox = (CommonCheckBox1) findViewById(R.id.check_box);
		fileName = (TextView) findViewById(R.id.tv_file_name);
		progressText = (TextView) findViewById(R.id.tv_progress);
		speedText = (TextView) findViewById(R.id.tv_speed);
		progressBar = (ProgressBar) findViewById(R.id.pb_progress);
		icon = (ImageView) findViewById(R.id.iv_file);
		sizeText = (TextView) findViewById(R.id.tv_file_size);
		timeText = (TextView) findViewById(R.id.tv_download_time);
		successFileName = (TextView) findViewById(R.id.tv_success_file_name);
	}

	private void bindListeners() {
		setOnClickListener(this);
		setOnLongClickListener(this);
		checkBox.setOnCheckedChangedListener(new DownloadItemCheckListener(this));
	}

	/**
	 * A successful download gets the finished layout and any other status the progress layout; in
	 * both cases the checkbox is then shown or hidden by the item's edit flag.
	 */
	public void updateView(DownloadItemInfo item) {
		itemInfo = item;
		int status = itemInfo.mStatus;
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			sizeText.setVisibility(VISIBLE);
			timeText.setVisibility(VISIBLE);
			successFileName.setVisibility(VISIBLE);
			fileName.setVisibility(GONE);
			progressBar.setVisibility(GONE);
			progressText.setVisibility(GONE);
			speedText.setVisibility(GONE);
			icon.setImageResource(FileOpenUtils.getFileIconRes(itemInfo.getFilename()));
			successFileName.setText(itemInfo.getFilename());
			sizeText.setText(FileUtils.formatFileSize(itemInfo.mTotalBytes));
			SimpleDateFormat f = new SimpleDateFormat("yyyy.M.d");
			timeText.setText(f.format(itemInfo.mDate));
		} else {
			sizeText.setVisibility(GONE);
			timeText.setVisibility(GONE);
			successFileName.setVisibility(GONE);
			fileName.setVisibility(VISIBLE);
			progressBar.setVisibility(VISIBLE);
			progressText.setVisibility(VISIBLE);
			speedText.setVisibility(VISIBLE);

			String name = itemInfo.getFilename();
			long current = itemInfo.mCurrentBytes;
			// fall back to the size of the partial file on disk
			if (current <= 0) {
				File file = new File(itemInfo.mFilePath);
				if (file.exists()) {
					current = file.length();
				}
			}

			String progressString = "";
			int progressValue = 0;
			// With an unknown total only the bytes so far are shown and the bar stays at 0;
			// otherwise the text is current/total and the bar gets the truncated percentage, e.g.
			// 512 of 2048 bytes gives 0.25 and so 25.
			if (itemInfo.mTotalBytes <= 0) {
				progressString = FileUtils.formatFileSize(current);
			} else {
				// A non-positive count with no partial file on disk could still be negative here,
				// so it is raised to zero before the ratio is taken.
				if (current < 0) {
					current = 0;
				}
				progressString = FileUtils.formatFileSize(current) + "/" + FileUtils.formatFileSize(itemInfo.mTotalBytes);
				double progress = 1d * current / (itemInfo.mTotalBytes * 1d);
				progressValue = (int) (progress * 100);
			}

			fileName.setText(name);
			progressText.setText(progressString);
			icon.setImageResource(FileOpenUtils.getFileIconRes(itemInfo.getFilename()));

			progressBar.setProgress(progressValue);
			updateStatusText(progressString);
			progressText.setText(progressString);

			// Each status sets its own text, colour and bar drawable: pending and running use the
			// downloading drawable, paused and failed the plain one. A running row shows 0KB/s
			// until ProgressUpdater writes the live speed.
			if (status == DownloadManager.STATUS_PENDING) {
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.downloading_progress_bg));
				speedText.setText(R.string.download_status_waiting);
				speedText.setTextColor(getResources().getColor(R.color.downloading_text));
			} else if (status == DownloadManager.STATUS_RUNNING) {
				speedText.setText("0KB/s");
				speedText.setTextColor(getResources().getColor(R.color.downloading_text));
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.downloading_progress_bg));
			} else if (status == DownloadManager.STATUS_PAUSED) {
				speedText.setText(R.string.download_status_pause);
				speedText.setTextColor(getResources().getColor(R.color.black54));
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bg));
			} else if (status == DownloadManager.STATUS_FAILED) {
				speedText.setText(R.string.download_status_failure);
				speedText.setTextColor(getResources().getColor(R.color.failure_text));
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bg));
			}
		}
		if (itemInfo.isEditing) {
			checkBox.setVisibility(View.VISIBLE);
			if (itemInfo.isChecked) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		} else {
			checkBox.setVisibility(View.GONE);
		}
	}

	private void updateStatusText(String progressString) {

	}

	/**
	 * Returns early unless the id matches the bound item, so the row never shows numbers from
	 * another download. The text and percentage are worked out on the calling thread; only the
	 * view writes go to the UI thread through ProgressUpdater.
	 */
	public void updateProgress(long downloadId, final long current, final long total, final long speed) {
		if (itemInfo == null || downloadId != itemInfo.mId)
			return;

		String progressString = "";
		int progressValue = 0;
		// The ratio divides by the total argument, which also decides whether a ratio is
		// shown.
		if (total <= 0) {
			progressString = FileUtils.formatFileSize(current);
		} else {
			long cur = current;
			if (cur < 0) {
				cur = 0;
			}

			// Same clamp and truncation as updateView: 300 of 1200 bytes gives 0.25 and a bar
			// value of 25.
			progressString = FileUtils.formatFileSize(cur) + "/" + FileUtils.formatFileSize(total);
			double progress = 1d * cur / (total * 1d);
			progressValue = (int) (progress * 100);
		}

		final String finalProgressString = progressString;
		final int finalProgressValue = progressValue;

		ThreadManager.runOnUiThread(new ProgressUpdater(this, finalProgressString, finalProgressValue, speed));
	}

	/**
	 * The message warns of a network change during download; confirming resumes the download in
	 * the background through RetryTask.
	 */
	private void initDialog() {
		confirmDialog = new CommonDialog(getContext(), R.string.tips, R.string.net_changed_when_downloading);
		confirmDialog.setNegativeButton(getContext().getString(R.string.cancel), new CancelClickListener(this));
		confirmDialog.setPositiveButton(getContext().getString(R.string.download), new ConfirmClickListener(this));
	}

	@Override
	public void onClick(View view) {
		// In edit mode a tap only flips the checkbox, whose listener records the choice; after
		// that RepeatGuard drops rapid repeated taps before any download action.
		if (itemInfo.isEditing) {
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
			} else {
				checkBox.setChecked(true);
			}
			return;
		}

		if (RepeatGuard.isRepeatedCall())
			return;

		boolean downloadThreadRunning = DownloadManager2.getInstance().isDownloadRunning(itemInfo.mId);
		switch (itemInfo.mStatus) {
			case DownloadManager.STATUS_PENDING:
				if (downloadThreadRunning) {
					DownloadManager2.getInstance().pauseDownload(itemInfo.mId);
				} else {
					DownloadManager2.getInstance().pauseDownload(itemInfo.mId);
				}
				break;
			case DownloadManager.STATUS_RUNNING:
				if (itemInfo.mReason != 3) {
					if (downloadThreadRunning) {
						DownloadManager2.getInstance().pauseDownload(itemInfo.mId);
					} else {
						DownloadManager2.getInstance().pauseDownload(itemInfo.mId);
					}
				}
				break;
			// Storage is checked before network: with no writable directory only a toast is shown;
			// without a connection resumeDownload is still called and a no-network toast follows;
			// with a connection startDownload applies the Wi-Fi rules.
			case DownloadManager.STATUS_PAUSED:
				if (itemInfo.mReason == 12
						|| itemInfo.mReason == 11
						|| itemInfo.mReason == 13) {
					DownloadManager2.getInstance().pauseDownload(itemInfo.mId);
				} else if (!canWriteDownloadDir(itemInfo)) {
					CustomToast.getInstance().show(R.string.download_no_available_space);
				} else {
					if (!ActivityUtils.isNetworkConnected(getContext())) {
						DownloadManager2.getInstance().resumeDownload(itemInfo.mId);
						CustomToast.getInstance().show(R.string.net_no_connect);
					} else {
						startDownload(itemInfo);
					}
				}
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				FileOpenUtils.openFile(new File(itemInfo.mFilePath), getContext());
				break;
			// Reason 1008 restarts through resumeDownload only when connected; when connected,
			// reason 1003 with a non-empty referer does nothing, 1001 restarts and any other
			// reason goes through startDownload. Without a network, every reason but 1008 calls
			// DownloadManager2.resumeDownload directly.
			case DownloadManager.STATUS_FAILED:
				if (!canWriteDownloadDir(itemInfo)) {
					CustomToast.getInstance().show(R.string.download_no_available_space);
				} else {
					if (itemInfo.mReason == 1008) {
						if (!ActivityUtils.isNetworkConnected(getContext())) {
							CustomToast.getInstance().show(R.string.net_no_connect);
						} else {
							resumeDownload(itemInfo);
						}
					} else {
						if (!ActivityUtils.isNetworkConnected(getContext())) {
							DownloadManager2.getInstance().resumeDownload(itemInfo.mId);
						} else if (itemInfo.mReason == 1003
								&& !TextUtils.isEmpty(itemInfo.mReferer)) {
							break;
						} else if (itemInfo.mReason == 1001) {
							resumeDownload(itemInfo);
						} else {
							startDownload(itemInfo);
						}
					}
				}
				break;
		}
	}

	/**
	 * True when the parent directory of mFilePath is writable, or else when the app's download
	 * root is non-null and writable. An empty path, a DownloadException from either check, or two
	 * failed checks all give false.
	 */
	private boolean canWriteDownloadDir(DownloadItemInfo item) {
		if (TextUtils.isEmpty(item.mFilePath))
			return false;
		File parentFile = new File(item.mFilePath);
		String parentPath = parentFile.getParent();
		boolean canwrite = false;
		try {
			if (DownloadDirUtils.isDirWritable(parentPath, null, true)) {
				return true;
			}
			parentPath = JuziApp.getInstance().getDownloadRoot();
			if (parentPath != null && DownloadDirUtils.isDirWritable(parentPath, null, true)) {
				return true;
			}
		} catch (DownloadException e) {
			e.printStackTrace();
		}
		LogUtils.logDebug("", "checkDownloadDirectoryCanWrite --- false");
		return canwrite;
	}

	/**
	 * Every branch ends in restartDownload. Off Wi-Fi, with the Wi-Fi-only setting on, the url is
	 * first added to HostWhitelist, so later startDownload calls for it skip the confirmation
	 * dialog.
	 */
	public void resumeDownload(final DownloadItemInfo item) {
		if (!ActivityUtils.isWifiConnected(getContext())) {
			// remember the url so it is not asked about again off Wi-Fi
			if (DownloadManager2.getInstance().onlyWifiDownload && !HostWhitelist.getInstance().contains(item.mUrl)) {
				HostWhitelist.getInstance().add(item.mUrl);
				DownloadManager2.getInstance().restartDownload(item.mId);
			} else {
				DownloadManager2.getInstance().restartDownload(item.mId);
			}
		} else {
			DownloadManager2.getInstance().restartDownload(item.mId);
		}
	}

	/**
	 * A download whose thread is running gets resumeDownload, any other gets restartDownload.
	 */
	public void toggleDownload(final DownloadItemInfo item) {
		if (DownloadManager2.getInstance().isDownloadRunning(item.mId)) {
			DownloadManager2.getInstance().resumeDownload(item.mId);
		} else {
			DownloadManager2.getInstance().restartDownload(item.mId);
		}
	}

	/**
	 * Off Wi-Fi, with the Wi-Fi-only setting on and the url not in HostWhitelist, only the dialog
	 * is shown and the download waits for its positive button; otherwise toggleDownload runs at
	 * once.
	 */
	public void startDownload(final DownloadItemInfo item) {
		if (!ActivityUtils.isWifiConnected(getContext())) {
			// off Wi-Fi, ask for confirmation unless the url is already allowed
			if (DownloadManager2.getInstance().onlyWifiDownload && !HostWhitelist.getInstance().contains(item.mUrl)) {
				if (confirmDialog != null) {
					confirmDialog.show();
				}
			} else {
				toggleDownload(item);
			}
		} else {
			toggleDownload(item);
		}
	}

	/**
	 * A long press outside edit mode, inside DownloadActivity, checks this row in advance and
	 * switches the activity to edit mode, consuming the event; otherwise the event is left
	 * unconsumed.
	 */
	@Override
	public boolean onLongClick(View view) {
		if (!itemInfo.isEditing && getContext() instanceof DownloadActivity) {
			itemInfo.isChecked = true;
			((DownloadActivity) getContext()).enterEditMode();
			return true;
		} else {
			return false;
		}
	}
}
