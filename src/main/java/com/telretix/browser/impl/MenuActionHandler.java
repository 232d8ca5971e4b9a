/*
 * Turns the browser menu's choices into actions on the Activity it holds. Most of them open a
 * screen with startActivity followed by the same right-to-left slide transition. Others store the
 * image mode through the app's data manager, share the current tab's title and URL, or go through
 * ExitController. Page data for favorites and sharing is read from TabViewManager at the moment of
 * the call, so it reflects whichever tab is current then. The Resettable controller is used only
 * by clearData, after ExitController has run.
 */
package com.telretix.browser.impl;

import android.app.Activity;
import android.content.Intent;

import com.telretix.browser.JuziApp;
import com.telretix.browser.bookmark.BookmarkActivity;
import com.telretix.browser.bookmark.EditBookmarkActivity;
import com.telretix.browser.callback.ActivityCallback;
import com.telretix.browser.callback.MenuActions;
import com.telretix.browser.callback.Resettable;
import com.telretix.browser.download.DownloadActivity;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.setting.SettingActivity;
import com.telretix.browser.usercenter.UsercenterActivity;
import com.telretix.browser.utils.ShareUtils;
import com.ixnovel.browser.R;

public class MenuActionHandler implements MenuActions {
	private Resettable   controller;
	private Activity   activity;

	public MenuActionHandler(Activity activity, Resettable controller) {
		this.activity = activity;
		this.controller = controller;
	}

	/**
	 * Runs the same ExitController.onActivityStopped step that onQuit runs when exit-clear is on,
	 * but here it runs unconditionally, then resets the controller, and nothing is registered.
	 */
	public void clearData() {
		new ExitController().onActivityStopped(activity);
		controller.reset();
	}

	/**
	 * The menu's favorites and history item: the bookmark screen, which also lists history.
	 */
	@Override
	public void showHistory() {
		Intent bkIntent = new Intent(activity, BookmarkActivity.class);
		activity.startActivity(bkIntent);
		// overridePendingTransition has to come straight after startActivity so that the slide
		// applies to this launch instead of the default animation.
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void openSettings() {
		Intent settingIntent = new Intent(activity, SettingActivity.class);
		activity.startActivity(settingIntent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	/**
	 * The menu's download item, run once the menu has hidden: opens the download screen.
	 */
	@Override
	public void hideMenu() {
		// The Wi-Fi-only setting is read at click time and passed as the boolean extra
		// "key_only_wifi_download", so DownloadActivity receives the value as it was when the menu
		// item ran.
		boolean onlyWifiDevnload = ConfigManager.getInstance().isOnlyWifiDownload();
		Intent downloadIntent = new Intent(activity, DownloadActivity.class);
		downloadIntent.putExtra("key_only_wifi_download", onlyWifiDevnload);
		activity.startActivity(downloadIntent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void openUserCenter() {
		Intent usercenterIntent = new Intent(activity, UsercenterActivity.class);
		activity.startActivity(usercenterIntent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void onQuit() {
		ConfigManager configManager = ConfigManager.getInstance();
		ActivityCallback callback = new ExitController();
		// The stop step runs only when exit-clear is on, but register is called in either case,
		// after the stop step when both happen.
		if (configManager.isExitClear()) {
			callback.onActivityStopped(activity);
		}
		callback.register(configManager, activity);
	}
	
	/**
	 * 0 shows images, 1 always blocks them, 2 blocks them off Wi-Fi.
	 */
	@Override
	public void setImageMode(int mode) {
		JuziApp.getInstance().getDataManager().setImageMode(mode);
	}

	/**
	 * Has the same effect as setImageMode and takes the same 0, 1 and 2 codes.
	 */
	@Override
	public void setNoImageMode(int mode) {
		setImageMode(mode);
	}

	@Override
	public void addFavorite() {
		// The bookmark editor opens filled with the current page's title and address.
		Intent favIntent = new Intent(activity, EditBookmarkActivity.class);
		favIntent.putExtra("name", TabViewManager.getInstance().getCurrentTitle());
		favIntent.putExtra("url", TabViewManager.getInstance().getCurrentUrl());
		activity.startActivity(favIntent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void onShare() {
		ShareUtils.shareText(this.activity, TabViewManager.getInstance().getCurrentTitle(), TabViewManager.getInstance().getCurrentUrl());
	}

}
