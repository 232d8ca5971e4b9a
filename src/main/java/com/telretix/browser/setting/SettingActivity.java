/*
 * Settings screen that shows the stored browser options and sends taps to list dialogs, the
 * saved-account switch or other screens. onCreate fills each label from ConfigManager, builds one
 * row per promoted plugin, and only then wires the click and check listeners. The activity
 * registers itself as a ConfigManager observer in loadSettings and as the plugin host in onResume.
 * onDestroy removes the observer and each plugin row. Changes come back through setInt and
 * setBoolean, which pick a UI-thread task by preference name and hand it this activity and, in
 * most cases, the new value.
 */
package com.telretix.browser.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telretix.browser.activity.ModuleManagerActivity;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.callback.PreferenceWriter;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.common.ui.ListDialog;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.plugins.PluginManager;
import com.telretix.browser.plugins.PluginsMarketActivity;
import com.telretix.browser.plugins.model.PluginInfo;
import com.telretix.browser.plugins.util.PluginFiles;
import com.telretix.browser.plugins.view.PluginItem;
import com.telretix.browser.skin.SkinCenterActivity;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.view.switchbutton.SwitchButton;
import com.ixnovel.browser.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置
 *
 * Main settings screen. Font size, search engine, user agent and sliding type are picked from list
 * dialogs; the other rows open the screens of the remaining settings. Values are read from
 * ConfigManager on creation, and changes reported through the PreferenceWriter callbacks are shown
 * by tasks run on the UI thread.
 */
public class SettingActivity extends LemonBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PreferenceWriter {
	/**
	 * Request code for SeniorSettingActivity; onActivityResult acts only when it comes back
	 * together with result code 256.
	 */
	private static final int REQUEST_SENIOR_SETTING = 1;

	CommonTitleBar titleBar;
	TextView fontSizeText;
	TextView userAgentText;
	TextView slidingTypeText;
	TextView searchEngineText;
	/**
	 * The saved-account switch.
	 */
	SwitchButton toggleSwitch;

	/**
	 * The four selectors are built with this activity during field initialization, before onCreate
	 * runs. Each is passed as the item listener of its list dialog in onClick.
	 */
	private AdapterView.OnItemClickListener fontSizeListener = new SettingFontSizeSelector(this);

	private AdapterView.OnItemClickListener userAgentListener = new SettingUserAgentSelector(this);

	private AdapterView.OnItemClickListener slidingTypeListener = new SettingSlidingSelector(this);

	private AdapterView.OnItemClickListener searchEngineListener = new SettingSearchEngineSelector(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		// As in SeniorSettingActivity, loading comes before the listeners, so setChecked during
		// loading does not reach onCheckedChanged.
		loadSettings();
		// Plugin rows are also added before setListeners. A failure to read or parse the saved
		// list is only logged, so the rest of the screen still loads without plugin rows.
		loadPlugins();
		setListeners();

		// Opened from the sliding tip: the sliding type value pulses once the screen has slid in.
		if ("com.telretix.browser.ACTION_EMPHASIZE_SLIDING".equals(getIntent().getAction())) {
			ThreadManager.runOnUiThreadDelayed(new AnimationStarter(this, slidingTypeText), 500);
		}
	}

	private void initViews() {
		titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		fontSizeText = (TextView) findViewById(R.id.tv_font_size);
		userAgentText = (TextView) findViewById(R.id.tv_user_agent);
		slidingTypeText = (TextView) findViewById(R.id.tv_sliding_type);
		searchEngineText = (TextView) findViewById(R.id.tv_search_engine);
		// onCheckedChanged compares the sending button's id against this same id,
		// sb_acount_pwd_sv.
		toggleSwitch = (SwitchButton) findViewById(R.id.sb_acount_pwd_sv);
	}

	private void loadSettings() {
		// Each show method changes its label only for a value it knows, so an out-of-range stored
		// value leaves the label's text as it is.
		showFontSize(ConfigManager.getInstance().getFontSize());
		showSearchEngine(ConfigManager.getInstance().getSearchEngine());
		showUserAgentType(ConfigManager.getInstance().getUaType());
		showSlidingType(ConfigManager.getInstance().getSlidingBackForward());
		// The saved-account row is shown only when the server allows it.
		findViewById(R.id.line_acount_pwd_sv).setVisibility(
				ConfigManager.getInstance().isSaveAccountServer() ? View.VISIBLE : View.GONE);
		// Checked before setListeners attaches the listener, so this first setChecked does not
		// reach onCheckedChanged and does not write the value back.
		toggleSwitch.setChecked(ConfigManager.getInstance().isSaveAccount());
		// Paired with removeObserver in onDestroy.
		ConfigManager.getInstance().addObserver(this);
	}

	/**
	 * 插件中心: a row for each promoted plugin of the list the plugin sync saved; each row installs
	 * through PluginManager and hears of the installs it reports.
	 */
	private void loadPlugins() {
		ViewGroup pluginRoot = (ViewGroup) findViewById(R.id.setting_plugin_root);
		try {
			String json = PluginFiles.readJson("plugin_json_new");
			List<PluginInfo> plugins = json == null ? null : PluginFiles.parsePromotedPlugins(new JSONObject(json));
			// Both a missing saved list (json null) and a null parse result end here without
			// adding any row.
			if (plugins == null) {
				return;
			}
			PluginFiles.downloadLogos(plugins);
			for (int i = 0; i < plugins.size(); i++) {
				PluginItem item = new PluginItem(this);
				// Each row is bound with its plugin and its position i in the promoted list.
				item.bind(plugins.get(i), i);
				pluginRoot.addView(item);
				// onDestroy casts every child of pluginRoot back to PluginItem, so only these rows
				// may be added to this container.
				PluginManager.getInstance().addPlugin(item);
			}
		} catch (IOException | JSONException e) {
			LogUtils.logException(e);
		}
	}

	private void setListeners() {
		findViewById(R.id.line_font_size).setOnClickListener(this);
		findViewById(R.id.line_search_engine).setOnClickListener(this);
		findViewById(R.id.line_user_agent).setOnClickListener(this);
		findViewById(R.id.line_sliding_type).setOnClickListener(this);
		findViewById(R.id.line_acount_pwd_sv).setOnClickListener(this);
		findViewById(R.id.line_night_mode).setOnClickListener(this);
		findViewById(R.id.line_skin_center).setOnClickListener(this);
		findViewById(R.id.line_module_manager).setOnClickListener(this);
		findViewById(R.id.tv_go_plugins_market).setOnClickListener(this);
		findViewById(R.id.line_set_default_browser).setOnClickListener(this);
		findViewById(R.id.line_senior_setting).setOnClickListener(this);
		findViewById(R.id.line_feedback).setOnClickListener(this);
		findViewById(R.id.line_about).setOnClickListener(this);
		findViewById(R.id.line_recover_setting).setOnClickListener(this);
		toggleSwitch.setOnCheckedChangeListener(this);
	}

	/**
	 * Stored font sizes -1, 0 and 1 map to min, mid and max; other values leave the label.
	 */
	final void showFontSize(int value) {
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
	 * Stored values 0 to 5 map to baidu, haosou, sougou, shenma, google and bing, the order of
	 * SettingSearchEngineSelector.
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

	/**
	 * Values 0 to 3 map to the default, pc, ios and custom labels, the rows of the user agent
	 * dialog.
	 */
	final void showUserAgentType(int value) {
		switch (value) {
			case 0:
				userAgentText.setText(R.string.custom_ua_default);
				break;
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
	 * 0, 1 and 2 map to close, border and fullscreen, the rows of the sliding type dialog.
	 */
	final void showSlidingType(int value) {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.line_font_size:
				// The dialog row is the stored size plus one. Stored values -1, 0 and 1 become
				// rows 0, 1 and 2, so the mid size (0) preselects row 1.
				showListDialog(new String[]{
						getString(R.string.setting_font_size_min),
						getString(R.string.setting_font_size_mid),
						getString(R.string.setting_font_size_max)
				}, ConfigManager.getInstance().getFontSize() + 1, fontSizeListener);
				break;
			case R.id.line_search_engine:
				// The stored engine value is used directly as the row index, so this string order
				// must match showSearchEngine's cases.
				showListDialog(new String[]{
						getString(R.string.setting_search_engine_baidu),
						getString(R.string.setting_search_engine_haosou),
						getString(R.string.setting_search_engine_sougou),
						getString(R.string.setting_search_engine_shenma),
						getString(R.string.setting_search_engine_google),
						getString(R.string.setting_search_engine_bing)
				}, ConfigManager.getInstance().getSearchEngine(), searchEngineListener);
				break;
			case R.id.line_user_agent:
				// As with the search engine, the stored type is the row index, and the order must
				// match showUserAgentType.
				showListDialog(new String[]{
						getString(R.string.custom_ua_default),
						getString(R.string.custom_ua_pc),
						getString(R.string.custom_ua_ios),
						getString(R.string.custom_ua_custom)
				}, ConfigManager.getInstance().getUaType(), userAgentListener);
				break;
			case R.id.line_sliding_type:
				// Stored sliding values 0 to 2 are the row indexes, in the order of
				// showSlidingType.
				showListDialog(new String[]{
						getString(R.string.setting_sliding_type_close),
						getString(R.string.setting_sliding_type_border),
						getString(R.string.setting_sliding_type_fullscreen)
				}, ConfigManager.getInstance().getSlidingBackForward(), slidingTypeListener);
				break;
			case R.id.line_acount_pwd_sv:
				// Tapping anywhere on the row toggles the same switch. The value is stored only in
				// onCheckedChanged, not here.
				toggleSwitch.switchTo(!toggleSwitch.isChecked());
				break;
			case R.id.line_night_mode:
				open(NightModeActivity.class);
				break;
			case R.id.line_skin_center:
				open(SkinCenterActivity.class);
				break;
			case R.id.line_module_manager:
				open(ModuleManagerActivity.class);
				break;
			case R.id.tv_go_plugins_market:
				// The market page on the app's backend.
				startActivity(new Intent(this, PluginsMarketActivity.class).putExtra("center_url", AppConfig.baseUrl + "plugin/"));
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				break;
			case R.id.line_set_default_browser:
				open(SetDefaultBrowserActivity.class);
				break;
			case R.id.line_senior_setting:
				// SeniorSettingActivity answers 256 after opening the introduction page in a tab.
				startActivityForResult(new Intent(this, SeniorSettingActivity.class), REQUEST_SENIOR_SETTING);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				break;
			case R.id.line_feedback:
				open(FeedBackActivity.class);
				break;
			case R.id.line_about:
				open(AboutActivity.class);
				break;
			case R.id.line_recover_setting:
				showRecoverSettingDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * selection is the row shown as chosen, so items must be listed in stored-value order.
	 */
	private void showListDialog(String[] items, int selection, AdapterView.OnItemClickListener listener) {
		ListDialog dialog = new ListDialog(this);
		dialog.setItemsAndSelection(items, selection);
		dialog.setItemClickListener(listener);
		dialog.show();
	}

	/**
	 * Each screen opened here slides in from the right. This activity's finish plays the matching
	 * slide out to the right when the user comes back and leaves.
	 */
	private void open(Class<?> activityClass) {
		startActivity(new Intent(this, activityClass));
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back to the browser, where the introduction page was opened.
		if (requestCode == REQUEST_SENIOR_SETTING && resultCode == 256) {
			finish();
		}
	}

	private void showRecoverSettingDialog() {
		CommonDialog dialog = new CommonDialog(this, R.string.tips, R.string.recover_setting_content);
		dialog.setNegativeButton(getString(R.string.cancel), new SettingDismissClick(this, dialog));
		// Cancel only passes the dialog to a dismiss handler; the recovery runs from the positive
		// button.
		dialog.setPositiveButton(getString(R.string.ok), new SettingSlidingBorderClick(this, dialog));
		dialog.show();
	}

	/**
	 * 自定义UA对话框
	 *
	 * Prefilled with the current effective agent, which is also applied at once, since the custom
	 * type is chosen already; confirming stores and applies the edited text.
	 */
	final void showCustomUaDialog() {
		CommonDialog customUaDialog = new CommonDialog(this);
		customUaDialog.setBottomLayout(R.layout.view_bottom_bar);
		customUaDialog.setTitleLayout(R.layout.view_title);
		customUaDialog.setContentLayout(R.layout.view_custom_ua_center);

		EditText et_title = (EditText) customUaDialog.findViewById(R.id.et_title);
		et_title.requestFocus();
		TextView tv_edit = (TextView) customUaDialog.findViewById(R.id.tv_edit);
		TextView tv_add = (TextView) customUaDialog.findViewById(R.id.tv_add);
		TextView tv_cancel = (TextView) customUaDialog.findViewById(R.id.tv_cancel);
		tv_add.setText(getString(R.string.ok));
		tv_cancel.setText(getString(R.string.cancel));
		tv_edit.setText(getString(R.string.custom_ua_title));

		// The field starts with the agent now in effect and the cursor at its end. getEffectiveUa
		// must not return null, because its length is read on the next lines.
		String title = ConfigManager.getInstance().getEffectiveUa();
		et_title.setText(title);
		et_title.setSelection(title.length());
		// Stored as the user agent and pushed to the tabs before the dialog shows. The custom
		// setting therefore already holds the prefilled text before any edit is confirmed.
		ConfigManager.getInstance().setUserUa(title);
		TabViewManager.getInstance().setUserAgent(title);

		et_title.setHint(getString(R.string.custom_ua_input_hint));
		// The confirm handler gets the EditText itself, not its text, so it can read whatever the
		// field holds when tapped.
		tv_add.setOnClickListener(new SettingUserAgentConfirmClick(this, customUaDialog, et_title));
		tv_cancel.setOnClickListener(new SettingDismissListener(this, customUaDialog));
		customUaDialog.show();
	}

	/**
	 * Sends one "Setting" event whose single entry maps the statistic's name to the chosen key.
	 */
	final void reportStat(String event, String key) {
		// For example, reportStat("a", "b") sends the event "Setting" with the single entry {a=b}.
		Map<String, String> map = new HashMap<String, String>();
		map.put(event, key);
		StatisticsReporter.reportEventWithParams("Setting", map);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Writes only when the switch differs from the stored value. A setChecked that merely
		// mirrors the stored value therefore writes nothing.
		if (buttonView.getId() == R.id.sb_acount_pwd_sv && isChecked != ConfigManager.getInstance().isSaveAccount()) {
			ConfigManager.getInstance().setSaveAccount(isChecked);
		}
	}

	@Override
	public void setBoolean(String name, boolean value) {
		// Each change is posted to the UI thread instead of touching views here. Names not listed
		// are ignored, and the ENABLE_AD_BLOCK task is given no value.
		if (name.equals("ENABLE_AD_BLOCK")) {
			ThreadManager.runOnUiThread(new SettingEmptyTask(this));
		} else if (name.equals("ENABLE_FULL_SCREEN")) {
			ThreadManager.runOnUiThread(new SettingFullScreenTask(this, value));
		} else if (name.equals("ENABLE_NIGHT_MODE")) {
			ThreadManager.runOnUiThread(new SettingBrightnessRestorer(this, value));
		} else if (name.equals("SAVE_ACCOUNT")) {
			ThreadManager.runOnUiThread(new SettingCheckTask(this, value));
		}
	}

	/**
	 * No string setting is shown on this screen, so string changes are ignored.
	 */
	@Override
	public void setString(String name, String value) {
	}

	@Override
	public void setInt(String name, int value) {
		// Same pattern as setBoolean: one UI-thread task for each known int setting, each given
		// the new value. Other names do nothing.
		if (name.equals("FONT_SIZE")) {
			ThreadManager.runOnUiThread(new SettingIndexApplyTask(this, value));
		} else if (name.equals("SLIDING_BACK_FORWARD")) {
			ThreadManager.runOnUiThread(new SettingItemSelectTask(this, value));
		} else if (name.equals("UA_TYPE")) {
			ThreadManager.runOnUiThread(new SettingValueSetTask(this, value));
		} else if (name.equals("SEARCH_ENGINE")) {
			ThreadManager.runOnUiThread(new SettingItemDisplayTask(this, value));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The plugin installs' host while shown; the market screen takes it over while it is open.
		PluginManager.getInstance().setActivity(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slid_out_to_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addObserver call made in loadSettings.
		ConfigManager.getInstance().removeObserver(this);
		// Paired with loadPlugins: the rows no longer hear of installs.
		ViewGroup pluginRoot = (ViewGroup) findViewById(R.id.setting_plugin_root);
		for (int i = 0; i < pluginRoot.getChildCount(); i++) {
			PluginManager.getInstance().removePlugin((PluginItem) pluginRoot.getChildAt(i));
		}
	}
}
