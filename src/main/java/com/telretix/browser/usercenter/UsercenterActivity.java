/*
 * User center screen that shows the stored login token as the username and links to bookmark
 * backup. When no token is stored, it starts a LoginTask. On success, that task saves the token
 * and calls setUsername, which updates the view half a second later on the UI thread.
 */
package com.telretix.browser.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.bookmark.BookmarkBackupActivity;
import com.telretix.browser.callback.EventCallback;
import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.ConfigWrapper;
import com.ixnovel.browser.R;

public class UsercenterActivity extends LemonBaseActivity implements View.OnClickListener {

	private CommonTitleBar titleBar;
	private ImageView avatarView;
	TextView usernameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		// Views must be looked up before loadUsername runs, because loadUsername writes into
		// usernameView.
		initViews();
		initExtras();
		initBookmarkListener();
		loadUsername();
	}

	private void initViews() {
		titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.usercenter);
		titleBar.setOnButtonListener(this);
		usernameView = (TextView) findViewById(R.id.tv_username);
		avatarView = (ImageView) findViewById(R.id.iv_userlogo);
	}

	private void initExtras() {
	}

	private void initBookmarkListener() {
		findViewById(R.id.line_bookmark_backup).setOnClickListener(this);
	}

	private void openBookmarkBackup() {
		Intent intent = new Intent(this, BookmarkBackupActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	/**
	 * Called from the login listener. The 500 ms delay and ThreadManager move the view update onto
	 * the UI thread.
	 */
	final void setUsername(final String text) {
		ThreadManager.runOnUiThreadDelayed(new SetUsernameTask(this, text), 500);
	}

	private void loadUsername() {
		// Reads the same key that UserToken.saveToken writes, so a saved token skips the login
		// request.
		final String username = ConfigWrapper.getString(SearchUrls.TOKEN_KEY, null);
		if (!TextUtils.isEmpty(username)) {
			this.usernameView.setText(username);
		} else {
			final EventCallback listener = new UserCenterLoginListener(this);
			// The task sends its request from its constructor, so no further call is needed here.
			new LoginTask(listener);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.common_img_back:
			finish();
			break;
		case R.id.line_bookmark_backup:
			openBookmarkBackup();
			break;

		default:
			break;
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Slides the opposite way to openBookmarkBackup's transition. The title bar's back button
		// also reaches here through onClick.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slid_out_to_right);
	}

}
