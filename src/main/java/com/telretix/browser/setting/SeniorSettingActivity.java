/*
 * Shows the advanced settings page: it reads font size, sliding type, search engine, account
 * saving and Wi-Fi-only download from ConfigManager into labels and switches, and displays the app
 * version. Row clicks open list or confirm dialogs or start other setting activities. Dialog
 * choices go to listener objects built once as fields. The activity observes ConfigManager through
 * PreferenceWriter, and setBoolean and setInt turn change notifications into tasks, most posted
 * with ThreadManager.runOnUiThread. The observer is added in loadSettings and removed in
 * onDestroy.
 */
package com.telretix.browser.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.bookmark.BookmarkBackupActivity;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.common.ui.ListDialog;
import com.telretix.browser.downloadfolder.SettingDownloadPath;
import com.telretix.browser.callback.PreferenceWriter;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.view.switchbutton.SwitchButton;
import com.ixnovel.browser.R;

import java.util.Map;

public class SeniorSettingActivity extends LemonBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PreferenceWriter {
	/**
	 * These views are package-visible so the listener and task classes created with this activity
	 * can update them.
	 */
	CommonTitleBar titleBar;
	TextView fontSizeText;
	TextView userAgentText;
	TextView slidingTypeText;
	TextView searchEngineText;
	SwitchButton accountPwdSwitch;
	private RelativeLayout accountPwdLayout;
	SwitchButton wifiDownloadSwitch;
	/**
	 * The selectors are created once at construction and reused each time a list dialog opens.
	 */
	private AdapterView.OnItemClickListener fontSizeListener = new SeniorFontSizeSelector(this);

	private AdapterView.OnItemClickListener slidingTypeListener = new SeniorSlidingTypeSelector(this);


	private AdapterView.OnItemClickListener searchEngineListener = new SeniorSearchEngineSelector(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_senior_setting);
		// Views are bound before loadSettings fills them, and listeners are attached after, so the
		// initial setChecked calls do not reach onCheckedChanged.
		initViews();
		loadSettings();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Portrait orientation is requested again on every resume, not only at creation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void initViews() {
		titleBar = (CommonTitleBar) findViewById(R.id.title_bar_senior);
		fontSizeText = (TextView) findViewById(R.id.tv_font_size);
		slidingTypeText = (TextView) findViewById(R.id.tv_sliding_type);
		searchEngineText = (TextView) findViewById(R.id.tv_search_engine);
		accountPwdSwitch = (SwitchButton) findViewById(R.id.sb_acount_pwd_sv);
		accountPwdLayout = (RelativeLayout) findViewById(R.id.line_acount_pwd_sv);
		wifiDownloadSwitch = (SwitchButton) findViewById(R.id.sb_wifi_download);
	}

	private void loadSettings(){
		int fontSize = ConfigManager.getInstance().getFontSize();
		int slidingType = ConfigManager.getInstance().getSlidingBackForward();
		int searchEngine = ConfigManager.getInstance().getSearchEngine();
		ConfigManager.getInstance().isAdBlockEnabled();
		boolean isAcountEnableServer = ConfigManager.getInstance().isSaveAccountServer();
		boolean isSaveAccount = ConfigManager.getInstance().isSaveAccount();
        boolean onlyWifiDownload = ConfigManager.getInstance().isOnlyWifiDownload();

		showFontSize(fontSize);
		showSlidingType(slidingType);
		showSearchEngine(searchEngine);
		// The account row is shown or hidden by the server-side flag, while its switch shows the
		// user's own setting.
		updateAccountPwdVisibility(isAcountEnableServer);
		accountPwdSwitch.setChecked(isSaveAccount);
		wifiDownloadSwitch.setChecked(onlyWifiDownload);
		// This registration is paired with removeObserver in onDestroy.
		ConfigManager.getInstance().addObserver(this);

		showVersionName();
	}

	void updateAccountPwdVisibility(boolean isAcountEnableServer) {
		LogUtils.logInfo("pwd", " isAcountEnableServer : " + isAcountEnableServer);
		if (isAcountEnableServer) {
			accountPwdLayout.setVisibility(View.VISIBLE);
		}
		else{
			accountPwdLayout.setVisibility(View.GONE);
		}
	}

	private void setListeners() {
		findViewById(R.id.line_search_engine).setOnClickListener(this);
		findViewById(R.id.line_font_size).setOnClickListener(this);
		findViewById(R.id.line_sliding_type).setOnClickListener(this);
		findViewById(R.id.line_bookmark_backup).setOnClickListener(this);
		findViewById(R.id.line_ad_block).setOnClickListener(this);
		findViewById(R.id.line_clear_data).setOnClickListener(this);
		findViewById(R.id.line_recover_setting).setOnClickListener(this);
		findViewById(R.id.line_introduction).setOnClickListener(this);
		findViewById(R.id.line_download_path).setOnClickListener(this);
		findViewById(R.id.line_version).setOnClickListener(this);
		findViewById(R.id.line_wifi_download).setOnClickListener(this);
		accountPwdSwitch.setOnCheckedChangeListener(this);
		accountPwdLayout.setOnClickListener(this);
        wifiDownloadSwitch.setOnCheckedChangeListener(this);
	}

	private void showVersionName() {
		try {
			// The version comes from the package info of the app's own package. On
			// NameNotFoundException the exception is logged and the label keeps its layout text.
			String versionName = JuziApp.getInstance().getPackageManager().getPackageInfo(
					JuziApp.getInstance().getPackageName(), 0).versionName;
			TextView vName = (TextView) findViewById(R.id.tv_version);
			vName.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.logException(e);
		}
	}

	/**
	 * Stored font sizes -1, 0 and 1 map to the min, mid and max labels. Any other value leaves the
	 * label unchanged.
	 */
	void showFontSize(int value) {
		switch (value) {
			case -1:
				fontSizeText.setText(R.string.setting_font_size_min);
				break;
			case 0:
				fontSizeText.setText(R.string.setting_font_size_mid);
				break;
			case 1:
				fontSizeText.setText(R.string.setting_font_size_max);
				break;
			default:
				break;
		}
	}

	/**
	 * Values 0, 1 and 2 follow the same order as the items in showSlidingTypeDialog. Other values
	 * leave the label unchanged.
	 */
	void showSlidingType(int value) {
		switch (value) {
			case 0:
				slidingTypeText.setText(R.string.setting_sliding_type_close);
				break;
			case 1:
				slidingTypeText.setText(R.string.setting_sliding_type_border);
				break;
			case 2:
				slidingTypeText.setText(R.string.setting_sliding_type_fullscreen);
				break;
			default:
				break;
		}
	}

	/**
	 * Only values 1, 2 and 3 set a label; 0 and any other value leave it unchanged.
	 */
	final void showUserAgentType(int value) {
		switch (value) {
			case 1:
				userAgentText.setText(R.string.custom_ua_pc);
				break;
			case 2:
				userAgentText.setText(R.string.custom_ua_ios);
				break;
			case 3:
				userAgentText.setText(R.string.custom_ua_custom);
				break;
			default:
				break;
		}
	}

	/**
	 * Values 0 to 5 follow the item order in showSearchEngineDialog, so the stored value works
	 * both as the label key and as the list index.
	 */
	final void showSearchEngine(int value) {
		switch (value) {
			case 0:
				searchEngineText.setText(R.string.setting_search_engine_baidu);
				break;
			case 1:
				searchEngineText.setText(R.string.setting_search_engine_haosou);
				break;
			case 2:
				searchEngineText.setText(R.string.setting_search_engine_sougou);
				break;
			case 3:
				searchEngineText.setText(R.string.setting_search_engine_shenma);
				break;
			case 4:
				searchEngineText.setText(R.string.setting_search_engine_google);
				break;
			case 5:
				searchEngineText.setText(R.string.setting_search_engine_bing);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.line_search_engine:
				showSearchEngineDialog();
				break;
			case R.id.line_sliding_type:
				showSlidingTypeDialog();
				break;
			case R.id.line_ad_block:
				openAdBlockSetting();
				break;
			case R.id.line_version:
				showVersionDialog();
				break;
			case R.id.line_bookmark_backup:
				openBookmarkBackup();
				break;
			case R.id.line_clear_data:
				openClearData();
				break;
			case R.id.line_font_size:
				showFontSizeDialog();
				break;
			case R.id.line_download_path:
				openDownloadPathSetting();
				break;
			case R.id.line_recover_setting:
				showRecoverSettingDialog();
				break;
			case R.id.line_introduction:
				// Opens the introduction page in a tab with a null extra map, reports result code
				// 256 to the caller, and finishes, which also plays the slide-out animation.
				TabViewManager.getInstance().openUrl(getString(R.string.share_introduction_url), (Map) null);
				setResult(256);
				finish();
				break;
			case R.id.line_acount_pwd_sv:
				toggleAccountPwd();
				break;
            case R.id.line_wifi_download:
                toggleWifiDownload();
                break;
			default:
				break;
		}
	}

    private void toggleWifiDownload() {
        // The row click only flips the switch. Saving happens in onCheckedChanged.
        wifiDownloadSwitch.switchTo(!wifiDownloadSwitch.isChecked());
    }

	private void toggleAccountPwd() {
		// isShown is true only when the switch and all its ancestors are visible, so a click does
		// nothing while the server flag hides the row.
		if (accountPwdSwitch.isShown()) {
			accountPwdSwitch.switchTo(!accountPwdSwitch.isChecked());
		}

	}

	private void showVersionDialog() {
		CheckVersionDialog checkVersionDialog = new CheckVersionDialog(this);
		checkVersionDialog.show();
	}

	/**
	 * 自定义UA对话框
	 */
	final void showCustomUaDialog() {
		final CommonDialog customUaDialog = new CommonDialog(this);
		customUaDialog.setBottomLayout(R.layout.view_bottom_bar);
		customUaDialog.setTitleLayout(R.layout.view_title);
		customUaDialog.setContentLayout(R.layout.view_custom_ua_center);

		final EditText et_title = (EditText) customUaDialog.findViewById(R.id.et_title);
		et_title.requestFocus();
		TextView tv_edit = (TextView) customUaDialog.findViewById(R.id.tv_edit);
		TextView tv_add = (TextView) customUaDialog.findViewById(R.id.tv_add);
		TextView tv_cancel = (TextView) customUaDialog.findViewById(R.id.tv_cancel);
		tv_add.setText(getString(R.string.ok));
		tv_cancel.setText(getString(R.string.cancel));
		tv_edit.setText(getString(R.string.custom_ua_title));

		String title = ConfigManager.getInstance().getEffectiveUa();
		et_title.setText(title);
		// Puts the cursor after the last character. getEffectiveUa must not return null here,
		// because title.length() is called on it.
		et_title.setSelection(title.length());

		// The effective agent is saved as the user agent and applied to tabs as soon as the dialog
		// opens, before anything is confirmed. Confirmation is handled by SettingUserAgentConfirmClick.
		ConfigManager.getInstance().setUserUa(title);
		TabViewManager.getInstance().setUserAgent(title);

		et_title.setHint(getString(R.string.custom_ua_input_hint));
		// The confirm handler gets the dialog and the EditText so it can read the edited text and
		// close the dialog.
		tv_add.setOnClickListener(new SettingUserAgentConfirmClick(this, customUaDialog, et_title));

		tv_cancel.setOnClickListener(new SeniorDialogDismisser(this, customUaDialog));
		customUaDialog.show();
	}

	private void openDownloadPathSetting() {
		Intent intent = new Intent(SeniorSettingActivity.this, SettingDownloadPath.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}



	private void showFontSizeDialog() {
		ListDialog fontSizeDialog = new ListDialog(SeniorSettingActivity.this);
		// The stored font size (-1 to 1) is turned into a list index (0 to 2) to preselect the
		// current choice.
		fontSizeDialog.setItemsAndSelection(new String[]{
				getString(R.string.setting_font_size_min),
				getString(R.string.setting_font_size_mid),
				getString(R.string.setting_font_size_max)
		}, fontSizeToIndex(ConfigManager.getInstance().getFontSize()));
		fontSizeDialog.setItemClickListener(fontSizeListener);
		fontSizeDialog.show();
	}

	private void showSlidingTypeDialog() {
		ListDialog slidingTypeDialog = new ListDialog(this);
		// The stored sliding value is passed straight through as the selected index, since values
		// 0 to 2 match the item order.
		slidingTypeDialog.setItemsAndSelection(new String[]{
				getString(R.string.setting_sliding_type_close),
				getString(R.string.setting_sliding_type_border),
				getString(R.string.setting_sliding_type_fullscreen)
		}, ConfigManager.getInstance().getSlidingBackForward());
		slidingTypeDialog.setItemClickListener(slidingTypeListener);
		slidingTypeDialog.show();
	}

	private void openBookmarkBackup() {
		Intent intent = new Intent(SeniorSettingActivity.this, BookmarkBackupActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}


	/**
	 * Maps the font size to a list position: -1 gives 0, 0 gives 1 and 1 gives 2. Any other value,
	 * for example 5, falls through and returns 0, so the smallest item is preselected.
	 */
	private int fontSizeToIndex(int fontSize) {
		switch (fontSize) {
			case -1:
				return 0;
			case 0:
				return 1;
			case 1:
				return 2;
			default:
				break;
		}
		return 0;
	}

	private void openAdBlockSetting() {
		Intent intent = new Intent(SeniorSettingActivity.this, AdBlockSettingActivity.class);
		startActivity(intent);
	}

	private void openClearData() {
		Intent intent = new Intent(SeniorSettingActivity.this, ClearDataActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	private void showRecoverSettingDialog() {
		final CommonDialog dialog = new CommonDialog(SeniorSettingActivity.this, R.string.tips, R.string.recover_setting_content);
		dialog.setNegativeButton(getString(R.string.cancel), new SeniorDialogCloser(this, dialog));
		// The confirm button's action is delegated to SeniorSlidingBorderClick, and the cancel
		// button to SeniorDialogCloser; both receive the dialog.
		dialog.setPositiveButton(getString(R.string.ok), new SeniorSlidingBorderClick(this, dialog));
		dialog.show();
	}

	private void showSearchEngineDialog() {
		ListDialog searchEngineDialog = new ListDialog(this);
		// The stored engine value, 0 to 5, is used directly as the selected index.
		searchEngineDialog.setItemsAndSelection(new String[]{
				getString(R.string.setting_search_engine_baidu),
				getString(R.string.setting_search_engine_haosou),
				getString(R.string.setting_search_engine_sougou),
				getString(R.string.setting_search_engine_shenma),
				getString(R.string.setting_search_engine_google),
				getString(R.string.setting_search_engine_bing),
		}, ConfigManager.getInstance().getSearchEngine());
		searchEngineDialog.setItemClickListener(searchEngineListener);
		searchEngineDialog.show();
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the reverse slide on every finish, including the one triggered by the introduction
		// row.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slid_out_to_right);
	}

	@Override
	public void setBoolean(String name, final boolean value) {
		// Dispatches on the preference key. Unknown keys are ignored.
		if (name.equals("ENABLE_AD_BLOCK")) {
			// Ad-block changes run as a ThreadManager.execute task, not through runOnUiThread.
			ThreadManager.execute(new SeniorEmptyTask(this));
		} else if (name.equals("ENABLE_FULL_SCREEN")) {
			// Full screen is applied directly on the calling thread, and the title bar's status
			// bar height is adjusted to match.
			DeviceInfo.setFullScreen(this, value);
			titleBar.updateStatusBarHeight(value);
		} else if (name.equals("ENABLE_NIGHT_MODE")) {
			ThreadManager.runOnUiThread(new BrightnessRestorer(this, value));
		} else if (name.equals("SAVE_ACCOUNT")) {
			ThreadManager.runOnUiThread(new SeniorCheckUpdater(this, value));
		} else if(name.equals("ENABLE_ONLY_WIFI_DOWNLOAD")) {
            ThreadManager.runOnUiThread(new SeniorCheckAndApplyTask(this, value));
        }
	}

    /**
     * Sends an app-wide broadcast with action ACTION_DOWNLOAD_ONLY_WIFI and the boolean extra
     * key_only_wifi_download, using the application context.
     */
    void broadcastOnlyWifiDownload(boolean only) {
        Intent intent = new Intent("com.telretix.browser.ACTION_DOWNLOAD_ONLY_WIFI");
        intent.putExtra("key_only_wifi_download", only);
        JuziApp.getInstance().sendBroadcast(intent);
    }

    @Override
	public void setString(String name, final String value) {

	}

	@Override
	public void setInt(String name, final int value) {
		// Each handled integer key posts a UI-thread task that receives the new value. Keys not
		// listed here are ignored.
		if (name.equals("FONT_SIZE")) {
			ThreadManager.runOnUiThread(new SeniorIndexApplier(this, value));
		} else if (name.equals("SLIDING_BACK_FORWARD")) {
			ThreadManager.runOnUiThread(new SeniorValueApplier(this, value));
		} else if (name.equals("UA_TYPE")) {
			ThreadManager.runOnUiThread(new SeniorItemSelector(this, value));
		} else if (name.equals("SEARCH_ENGINE")) {
			ThreadManager.runOnUiThread(new SeniorItemDisplayer(this, value));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.sb_acount_pwd_sv:
				// Writes only when the switch differs from the stored value. If the write leads
				// back to a setBoolean callback that sets the switch again, the guard stops a
				// second write.
				if (isChecked != ConfigManager.getInstance().isSaveAccount()) {
					ConfigManager.getInstance().setSaveAccount(isChecked);
				}
				break;
            case R.id.sb_wifi_download:
                // Uses the same guard for the Wi-Fi-only flag, so a switch change that came from
                // the store is not written back.
                if (isChecked != ConfigManager.getInstance().isOnlyWifiDownload()) {
                    ConfigManager.getInstance().setOnlyWifiDownload(isChecked);
                }
                break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Only delegates to the default back handling, which ends in the overridden finish and its
		// animation.
		super.onBackPressed();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// After this, ConfigManager no longer calls back into the destroyed activity.
		ConfigManager.getInstance().removeObserver(this);
	}
}
