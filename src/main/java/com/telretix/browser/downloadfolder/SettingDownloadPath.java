/*
 * Settings screen for where downloads are saved and whether they wait for Wi-Fi. refreshStatus
 * reads the phone and SD roots, shows the free and total space of each, and marks the saved
 * folder. Tapping the phone row opens SelectDownloadDir. Tapping the SD row either opens the
 * picker or, on newer systems, asks through a dialog and then uses the app's own folder on the
 * card. The folder-changed broadcast that results reaches the receiver registered in onCreate,
 * which calls updateCurrentFolder; onDestroy unregisters that receiver.
 */
package com.telretix.browser.downloadfolder;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.view.switchbutton.SwitchButton;
import com.ixnovel.browser.R;

import java.io.File;

public class SettingDownloadPath extends LemonBaseActivity implements View.OnClickListener{
	private TextView tvDest1;
	private TextView tvDest2;
	private ImageView iv1, iv2;
	private ImageView ivArrow1, ivArrow2;
	private ProgressBar progress1, progress2;
	private TextView tvSpace1;
	private TextView tvSpace2;
	
	/**
	 * An empty value hides the phone row and skips the phone match in updateCurrentFolder.
	 */
	private String mPhoneStorageRoot;
	/**
	 * An empty value hides the SD row and makes updateCurrentFolder fall back to the saved label
	 * text.
	 */
	private String mSdCardPath;
	
	/**
	 * Package-visible so DownloadFolderReceiver can check that it is bound before updating.
	 */
	TextView tvCurDest;
	private View viewDest1;
	private View viewDest2;
	private SwitchButton sbWifiDown;
	
	private BroadcastReceiver broadcastReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_download_path);

		//绑定控件
		bindViews();
		//设置监听器
		setListeners();
		//初始化
		refreshStatus();
		
		registerFolderReceiver();
	}
	
	private void bindViews(){
		tvDest1 = (TextView)this.findViewById(R.id.tv_dest1);
		tvDest2 = (TextView)this.findViewById(R.id.tv_dest2);
		tvSpace1 = (TextView)this.findViewById(R.id.tv_space1);
		tvSpace2 = (TextView)this.findViewById(R.id.tv_space2);
		viewDest1 = this.findViewById(R.id.downlaod_dest1);
		viewDest2 = this.findViewById(R.id.downlaod_dest2);
		iv1 = (ImageView)this.findViewById(R.id.iv_dest1);
		iv2 = (ImageView)this.findViewById(R.id.iv_dest2);
		ivArrow1 = (ImageView)this.findViewById(R.id.iv_arrow1);
		ivArrow2 = (ImageView)this.findViewById(R.id.iv_arrow2);
		progress1 = (ProgressBar)this.findViewById(R.id.progress1);
		progress2 = (ProgressBar)this.findViewById(R.id.progress2);
		tvCurDest = (TextView)this.findViewById(R.id.current_dest);
		sbWifiDown = (SwitchButton)this.findViewById(R.id.sb_wifi_download);
	}
	
	private void setListeners(){
		viewDest1.setOnClickListener(this);
		viewDest2.setOnClickListener(this);
		findViewById(R.id.common_img_back).setOnClickListener(this);
		findViewById(R.id.line_wifi_download).setOnClickListener(this);
		sbWifiDown.setOnCheckedChangeListener(new WifiSwitchListener(this));
	}
	
	/**
	 * Must run after bindViews, because it writes into the bound views.
	 */
	private void refreshStatus(){
		mPhoneStorageRoot = JuziApp.getInstance().getStorageRoot();
		mSdCardPath = JuziApp.getInstance().getSdCardPath();
		
		if(!TextUtils.isEmpty(mPhoneStorageRoot)){
			viewDest1.setVisibility(View.VISIBLE);		
			//用来获取磁盘可用空间
			File _SDCardPath = new File(mPhoneStorageRoot);
			
			// Sizes use decimal megabytes so they fit the int progress bar; 64,000,000,000 total
			// and 16,000,000,000 usable bytes give a max of 64000 and progress 48000.
			int totalSizeMB = (int)(_SDCardPath.getTotalSpace()/1000/1000);
			int useSizeMB =totalSizeMB - (int)(_SDCardPath.getUsableSpace()/1000/1000);
			tvSpace1.setText(getString(R.string.download_folder_space, FileUtils.formatSize(_SDCardPath.getUsableSpace()), FileUtils.formatSize(_SDCardPath.getTotalSpace())));
			progress1.setMax(totalSizeMB);
			progress1.setProgress(useSizeMB);
		}else{
			viewDest1.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(mSdCardPath)){
			viewDest2.setVisibility(View.VISIBLE);
			//用来获取磁盘可用空间
			File _SDCardPath = new File(mSdCardPath);
			
			int totalSizeMB = (int)(_SDCardPath.getTotalSpace()/1000/1000);
			int useSizeMB =totalSizeMB - (int)(_SDCardPath.getUsableSpace()/1000/1000);
			tvSpace2.setText(getString(R.string.download_folder_space, FileUtils.formatSize(_SDCardPath.getUsableSpace()), FileUtils.formatSize(_SDCardPath.getTotalSpace())));
	
			progress2.setMax(totalSizeMB);
			progress2.setProgress(useSizeMB);
		}else{
			viewDest2.setVisibility(View.GONE);
		}
		
		//更新当前下载路径
		String currentDownFolderPath = ConfigWrapper.getString("key_down_root", JuziApp.getInstance().getDownloadPath());
		updateCurrentFolder(currentDownFolderPath);
		boolean onlyWifiDown = ConfigManager.getInstance().isOnlyWifiDownload();
		sbWifiDown.setChecked(onlyWifiDown);
	}
	
	private void registerFolderReceiver(){
		broadcastReceiver = (new DownloadFolderReceiver(this));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telretix.browser.ACTION_DOWNLOAD_FOLDER_CHANGED");
		// From API 33 an app broadcast's receiver says whether it is exported (required on 34);
		// below it, a sender must hold the app's signature permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter, JuziApp.BROADCAST_PERMISSION, null);
		}
	}
	
	/**
	 * Checks the phone root and then the SD root. A match replaces that prefix with a storage
	 * name, shows and saves the label, and selects the matching icon. If both prefixes match, the
	 * SD branch runs last and wins.
	 */
	protected void updateCurrentFolder(String folder){
		if(folder == null) return ;

		//判断当前的目录路径
		if(!TextUtils.isEmpty(mPhoneStorageRoot) && folder.startsWith(mPhoneStorageRoot)){
			String tmpFolder = folder.replace(mPhoneStorageRoot, getString(R.string.download_folder_phone));
			tvCurDest.setText(getString(R.string.current_download_folder, tmpFolder));
			ConfigWrapper.putString("key_current_down_folder", tmpFolder);
			ConfigWrapper.commit();

			iv1.setSelected(true);
			iv2.setSelected(false);
		}

		if(!TextUtils.isEmpty(mSdCardPath) && folder.startsWith(mSdCardPath)){
			String tmpFolder = folder.replace(mSdCardPath, getString(R.string.download_folder_sd));
			tvCurDest.setText(getString(R.string.current_download_folder, tmpFolder));
			ConfigWrapper.putString("key_current_down_folder", tmpFolder);
			ConfigWrapper.commit();
			iv1.setSelected(false);
			iv2.setSelected(true);
		}

		// With no SD card, the label is reset from the saved text: either what the phone branch
		// just wrote, or, if no root matched, the previously saved label (empty if none was
		// saved).
		if(TextUtils.isEmpty(mSdCardPath) && !TextUtils.isEmpty(mPhoneStorageRoot)){
			String tmpFolder = ConfigWrapper.getString("key_current_down_folder", "");
			tvCurDest.setText(getString(R.string.current_download_folder, tmpFolder));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_img_back:
				onBackPressed();
				break;
			// The phone row goes straight to the picker with type 0.
			case R.id.downlaod_dest1:
				trackEvent("下载路径统计", "Setting_downloadphone_ok");
				Intent intent = new Intent(this, SelectDownloadDir.class);
				intent.putExtra("key_down_root", mPhoneStorageRoot);
				intent.putExtra("key_down_type", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				break;
			case R.id.downlaod_dest2:
				trackEvent("下载路径统计", "Setting_downloadsd_ok");
				selectSdDir();
				break;
			case R.id.line_wifi_download:
				toggleWifiDownload();
				break;
			default:
				break;
		}
	}

	private void toggleWifiDownload(){
		sbWifiDown.setCheckedAnimated(!sbWifiDown.isChecked());
	}
	
	/**
	 * A null or one-entry volume list is treated as the card being removed. On API levels above
	 * 18, a warning dialog is shown instead of opening the picker on the card.
	 */
	private void selectSdDir(){
		//检测sd 卡有没有被移除
		String[] paths = JuziApp.getInstance().getVolumePaths();
		if(paths == null || (paths != null && paths.length == 1)){
			CustomToast.getInstance().show(R.string.download_folder_sd_removed);
			return;
		}
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			showSdWarningDialog();
		}else{
			Intent intent = new Intent(this, SelectDownloadDir.class);
			intent.putExtra("key_down_root", mSdCardPath);
			intent.putExtra("key_down_type", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
	}
	
	
	private void showSdWarningDialog(){
		final CommonDialog dialog = new CommonDialog(this, getString(R.string.tips), getString(R.string.download_folder_alert_19));

		dialog.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this, dialog));
		
		dialog.setPositiveButton(getString(R.string.ok), new ConfirmClickListener(this, dialog));
		
		dialog.show();
	}
	
	/**
	 * Checks the volumes again, since the card can be removed while the dialog is open. The folder
	 * comes from the app's downloads directory with the phone-root prefix swapped for the SD root,
	 * so /storage/emulated/0/Android/data/pkg/files/Download moves to the same path under the SD
	 * root.
	 */
	final void useSdCardDir(){
		String[] paths = JuziApp.getInstance().getVolumePaths();
		if(paths == null || (paths != null && paths.length == 1)) {
			CustomToast.getInstance().show(R.string.download_folder_sd_removed);
			return;
		}
		File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		String sdCardDir;
		// Without an existing external files directory, the folder is built by hand as the SD root
		// plus Android/data/, the package name and /files.
		if(externalFilesDir == null || !externalFilesDir.exists()){
			String packageName = getPackageName();
			sdCardDir = mSdCardPath+File.separator+"Android/data"+File.separator+packageName+File.separator+"files";
		}else{
			sdCardDir = externalFilesDir.getAbsolutePath().replace(mPhoneStorageRoot, mSdCardPath);
		}
		
		if(!sdCardDir.endsWith(File.separator)){
			sdCardDir+=File.separator;
		}

		//扩展SD 卡上的该目录不存在 创建
		File file = new File(sdCardDir);
		// A thrown exception, such as SecurityException, or a failed create leads to the failure toast.
		if(!file.exists()){
			try{
				// mkdirs returns false if the folder was created in the meantime, so isDirectory
				// is checked before reporting failure.
				if(!file.mkdirs() && !file.isDirectory()){
					CustomToast.getInstance().show(R.string.download_folder_set_failed);
					return;
				}
			}catch(Exception e){
				LogUtils.logException(e);
				CustomToast.getInstance().show(R.string.download_folder_set_failed);
				return;
			}
		}
		// The path is saved and broadcast only once the folder exists; the receiver then updates
		// the label through updateCurrentFolder.
		ConfigWrapper.putString("key_down_root", sdCardDir);
		ConfigWrapper.commit();

		Intent intent = new Intent("com.telretix.browser.ACTION_DOWNLOAD_FOLDER_CHANGED");
		intent.putExtra("key_down_root", sdCardDir);
		JuziApp.getInstance().sendBroadcast(intent);
		CustomToast.getInstance().show(R.string.download_folder_selected_sd);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with registerFolderReceiver; the reference is null if onCreate stopped before
		// registering.
		if(broadcastReceiver != null){
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	// Statistics hook; intentionally does nothing.
	final void trackEvent(String category, String action) {}
}
