/*
 * Lets the user browse the folders under a storage root passed in the launch intent and pick one
 * for downloads. initData reads the root and its type, then loadDirectory lists, sorts and shows
 * the directories of the current path. A tap on a row comes back through DirRefreshListener into
 * loadDirectory. Back climbs one level at a time down to the starting root, and confirm saves the
 * current path and broadcasts it.
 */
package com.telretix.browser.downloadfolder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.filelist.FileEntry;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.filelist.FileListAdapter;
import com.telretix.browser.filelist.ListRefreshListener;
import com.ixnovel.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectDownloadDir extends LemonBaseActivity implements View.OnClickListener {
	private ListView listView;
	private TextView tvCurFolder;
	private TextView btnConfirm;
	private String mRootDir;
	/**
	 * Fixed in initData; navigateUp stops here, and the label swaps this prefix for a storage
	 * name.
	 */
	private String mBaseDir; //根目录

	/**
	 * 0 labels the path as phone storage and 1 as SD card; any other value shows the raw path.
	 */
	private int mRootType;
	private List<FileEntry> mListData;
	private FileListAdapter mFileListAdapter;
	
	private ListRefreshListener listRefreshListener = new DirRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_download_dir);
		initViews();
		bindListeners();
		initData();
	}
	
	private void initViews(){
		listView = (ListView)this.findViewById(R.id.lv_folders);
		btnConfirm = (TextView)this.findViewById(R.id.btn_confirm);
		tvCurFolder = (TextView)this.findViewById(R.id.tv_current_folder);

	}
	
	private void bindListeners(){
		btnConfirm.setOnClickListener(this);
		findViewById(R.id.common_img_back).setOnClickListener(this);
	}
	
	private void initData(){
		//默认是显示手机目录
		mFileListAdapter = new FileListAdapter(this, listRefreshListener);
		mRootDir = getIntent().getStringExtra("key_down_root");
		mRootType = getIntent().getIntExtra("key_down_type",0);
		// The separator is added so that mBaseDir equals mRootDir once loadDirectory adds its own;
		// otherwise navigateUp would climb past the starting root.
		if(!TextUtils.isEmpty(mRootDir) && !mRootDir.endsWith(File.separator)){
			mRootDir+=File.separator;
		}
		mBaseDir = mRootDir;
		if(!TextUtils.isEmpty(mRootDir))
			loadDirectory(mRootDir);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.common_img_back:
				onBackPressed();
				break;
			case R.id.btn_confirm:
				if(!mRootDir.endsWith(File.separator)){
					mRootDir+=File.separator;
				}

				// The chosen path is saved, then broadcast. SettingDownloadPath's receiver updates
				// its label from this intent.
				ConfigWrapper.putString("key_down_root", mRootDir);
				ConfigWrapper.commit();
				Intent intent = new Intent("com.telretix.browser.ACTION_DOWNLOAD_FOLDER_CHANGED");
				intent.putExtra("key_down_root", mRootDir);

				JuziApp.getInstance().sendBroadcast(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Sets mRootDir before listing, so the label and navigateUp both use the new path;
	 * setSelection(0) scrolls the fresh list to the top.
	 */
	void loadDirectory(String url){
		if(!url.endsWith(File.separator)){
			url+=File.separator;
		}
		mRootDir = url;
		mListData = listDirectories(url);
		sortFolders(mListData);
		mFileListAdapter.updateData(mListData);
		listView.setAdapter(mFileListAdapter);
		listView.setSelection(0);
		updateCurrentFolderText();
	}

	/**
	 * The base loses its trailing separator before the swap so the separator after it stays in the
	 * label; with base /mnt/sd/, path /mnt/sd/Download/ and type 1, the label reads as the SD name
	 * followed by /Download/.
	 */
	private void updateCurrentFolderText(){
		String folderText = mRootDir;
		String baseDirStr = mBaseDir;

		if(baseDirStr.endsWith(File.separator)){
			baseDirStr = baseDirStr.substring(0, baseDirStr.length()-1);
		}

		if(mRootType == 0){
			folderText = folderText.replace(baseDirStr, getString(R.string.download_folder_phone));
		}else if(mRootType == 1){
			folderText = folderText.replace(baseDirStr, getString(R.string.download_folder_sd));
		}
		tvCurFolder.setText(folderText);
	}
	
	/**
	 * Keeps only the directories directly under path, each with its full path and child-folder
	 * count. Files and names starting with "." are skipped, and an unreadable path gives an empty
	 * list.
	 */
	private List<FileEntry> listDirectories(String path) {
		File f = new File(path);
		File[] files = f.listFiles();
		List<FileEntry> list = new ArrayList<FileEntry>();
		if (files != null) {
			for (File file : files) {
				FileEntry entry = new FileEntry();
				entry.isDirectory = file.isDirectory();
				entry.name = file.getName();
				if (entry.isDirectory) {
					//过滤以"."开头的文件
					if(entry.name.startsWith(".")){
						continue;
					}

					entry.path = file.getPath();
					entry.childCount = countSubDirectories(file);
					list.add(entry);
				}
			}
		}
		return list;
	}
	
	private void sortFolders(List<FileEntry> list) {
		Collections.sort(list, new FolderNameComparator(this));
	}
	
	/**
	 * Counts only immediate child directories; hidden ones are counted here even though
	 * listDirectories skips them.
	 */
	private int countSubDirectories(File parentFolder) {
		int count = 0;
		File[] subFiles = parentFolder.listFiles();
		if(subFiles != null){
			for(File subFile : subFiles) {
				if(subFile.isDirectory()) {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Returns whether it moved up. getAbsolutePath drops the trailing separator, and loadDirectory
	 * puts it back.
	 */
	private boolean navigateUp() {
		File file = new File(mRootDir);
		File parentFile = file.getParentFile();
		if(parentFile != null && !TextUtils.equals(mBaseDir, mRootDir)){
			mRootDir = parentFile.getAbsolutePath();
			loadDirectory(mRootDir);
			return true;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		boolean hasPreviousDir = navigateUp();
		if(!hasPreviousDir) {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
	}
}
