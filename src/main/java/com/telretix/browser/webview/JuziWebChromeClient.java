/*
 * WebChromeClient that passes progress, titles and favicons to the callbacks given at
 * construction, saving each favicon to app storage on a background thread. It shows a dialog for
 * page location requests, sends file choosers to FileUtils, and lays a page's full-screen view
 * over the window in landscape until the page exits it. The context must be an Activity, because
 * the prompt, chooser and full-screen paths cast it.
 */
package com.telretix.browser.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.telretix.browser.JuziApp;
import com.telretix.browser.callback.IndexCallback;
import com.telretix.browser.callback.Marker;
import com.telretix.browser.callback.WebClientCallbacks;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.PermissionsHelper;
import com.telretix.browser.utils.UrlUtils;
import com.ixnovel.browser.R;

public class JuziWebChromeClient extends WebChromeClient {
	/**
	 * Makes both the full-screen container and the page's view fill their parent.
	 */
	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private FrameLayout fullscreenContainer;
	private View customView;
	private CustomViewCallback customViewCallback;

	private TitleCallback mTitleCallback;


	private final IconCallback mIconCallback;

	private Marker mSetUploadMsg;
	private IndexCallback mProgressStart;
	private Context mContext;

	private WebClientCallbacks mDelegate;


	public JuziWebChromeClient(WebClientCallbacks delegate,
							   TitleCallback titleCallback,
							   IconCallback iconCallback,
							   Marker Marker,
							   IndexCallback progressStart,
							   Context context
	) {
		this.mTitleCallback = titleCallback;
		this.mIconCallback = iconCallback;
		this.mSetUploadMsg = Marker;
		this.mProgressStart = progressStart;
		this.mContext = context;
		this.mDelegate = delegate;
	}


	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		mProgressStart.onIndex(newProgress);
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		mTitleCallback.onTitle(title);
		mDelegate.onTitle(title);
	}

	@Override
	public void onReceivedIcon(final WebView view, final Bitmap icon) {
		// The file is named from the page URL and kept in an icon folder under the app's files
		// directory; the icon callback gets the bitmap at once, without waiting for the save.
		final String fileName = UrlUtils.toFileName(view.getUrl());
		final String filePath = String.format("%s/%s", view.getContext().getFilesDir().toString(), "icon");

		ThreadManager.runInBackground(new IconSaveTask(this, icon, filePath, fileName));
		mIconCallback.onIcon(icon);

	}


	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(JuziApp.getAppContext().getString(R.string.tip_get_location));
		builder.setMessage(mContext.getString(R.string.msg_allow_get_location, origin))
				.setCancelable(true)
				.setPositiveButton(R.string.allow, new GeolocationAllowListener(this, callback, origin))
				.setNegativeButton(R.string.refuse, new GeolocationDenyListener(this, callback, origin));
		builder.create().show();

		// The dialog answer reaches WebView only through the two listeners; this separately asks
		// for the app's runtime permissions.
		PermissionsHelper.requestAllPermissions((Activity) mContext);

	}


	public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
		FileUtils.openFileChooser((Activity) mContext, filePathCallback, acceptType, capture);
	}

	public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
		FileUtils.openFileChooser((Activity) mContext, filePathCallback, acceptType, null);
	}

	@SuppressWarnings("unused")
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		FileUtils.showFileChooser((Activity) mContext, filePathCallback, fileChooserParams);
		// Returning true tells WebView the chooser is handled here, so FileUtils must later invoke
		// filePathCallback, with null if nothing is picked.
		return true;
	}

	@Override
	public View getVideoLoadingProgressView() {//视频加载时显示空白视图
		FrameLayout frameLayout = new FrameLayout(JuziApp.getAppContext());
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return frameLayout;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {

		// Only one full-screen view at a time: a second request is turned away by reporting it
		// hidden at once, leaving the current one shown.
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}

		((Activity) mContext).getWindow().getDecorView();
		// Cast to FrameLayout so the container can be stacked above all activity content.
		FrameLayout decor = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
		fullscreenContainer = new FullscreenContainer(mContext);
		fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
		decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

		customView = view;
		setStatusBarVisibility(false);
		customViewCallback = callback;
		//全屏的时候改成横屏
		((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * True while a page's full-screen view is shown.
	 */
	public boolean isCustomViewShown() {
		return customView != null;
	}

	private void setStatusBarVisibility(boolean visible) {
		// FLAG_FULLSCREEN is also the mask, so only that bit changes: false sets it and hides the
		// status bar, true writes 0 and clears it.
		int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		((Activity) mContext).getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onHideCustomView() {
		// Returns early when nothing is shown, so a repeated hide, or one without a show, does
		// nothing.
		if (customView == null)
			return;
		setStatusBarVisibility(true);
		FrameLayout decor = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
		// Teardown mirrors onShowCustomView: container removed, fields cleared, then WebView is
		// told through the saved callback before portrait is restored.
		decor.removeView(fullscreenContainer);
		fullscreenContainer = null;
		customView = null;
		customViewCallback.onCustomViewHidden();

		//恢复竖屏
		((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

}
