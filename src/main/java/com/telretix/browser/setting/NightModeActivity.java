/*
 * Lets the user turn scheduled night mode on or off and pick its start and end times, and applies
 * night mode at once when the current clock falls inside that window. onCreate binds the views,
 * reads the stored flag and times, registers a broadcast receiver and then attaches listeners. The
 * row click and the switch both change the schedule flag. refreshNightMode parses the stored
 * times, reads the clock and lets ThemeUtils.isNightTime choose between enableNightMode and
 * disableNightMode. The two time dialogs share the timePicker field and the start and end hour and
 * minute fields with the listener objects they create.
 */
package com.telretix.browser.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.callback.PreferenceWriter;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.TextHelper;
import com.telretix.browser.utils.ThemeUtils;
import com.telretix.browser.view.switchbutton.SwitchButton;
import com.ixnovel.browser.R;

import java.util.Calendar;

public class NightModeActivity extends LemonBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PreferenceWriter {
	private SwitchButton switchSetTime;
	private LinearLayout customTimeLayout;
	/**
	 * Holds the most recent clock read made by updateCurrentTime; it is replaced on every call
	 * rather than reused.
	 */
	private Calendar calendar;
	/**
	 * Snapshot of the schedule flag taken in loadSettings and read only during onCreate; later
	 * toggles query ConfigManager instead.
	 */
	private boolean timeSettingEnabled;
	private String startTimeConfig;
	private String endTimeConfig;
	TextView endTimeView;
	TextView startTimeView;
	/**
	 * Reassigned each time either dialog opens, so it always refers to the picker of the most
	 * recently opened dialog.
	 */
	private TimePicker timePicker;
	/**
	 * Current hour (0 to 23, from HOUR_OF_DAY) and minute, filled by updateCurrentTime just before
	 * the night-time test.
	 */
	int currentHour;
	int currentMinute;
	/**
	 * These four are set by loadStartTime and loadEndTime from the stored time strings. They are
	 * read by refreshNightMode and used to preset the dialog pickers.
	 */
	int endHour;
	int startHour;
	int endMinute;
	int startMinute;
	/**
	 * Package-visible strings for a time picked in a dialog; clearTempTimes sets both back to
	 * null.
	 */
	String pickedHour;
	String pickedMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_night_mode);
		// initViews must run first because loadSettings writes to those views. setListeners runs
		// last, so the setChecked call during loading happens before onCheckedChanged is attached.
		initViews();
		loadSettings();
		registerTimeReceiver();
		setListeners();

		// The schedule is applied on opening only when it was enabled at load time.
		if (timeSettingEnabled) {
			refreshNightMode();
		}
	}

	private void initViews() {
		switchSetTime = (SwitchButton) findViewById(R.id.sb_set_time);
		customTimeLayout = (LinearLayout) findViewById(R.id.line_custom_time);
		startTimeView = (TextView) findViewById(R.id.time_start);
		endTimeView = (TextView) findViewById(R.id.time_end);
	}

	private void loadSettings() {
		timeSettingEnabled = ConfigManager.getInstance().isSetTimeEnabled();
		switchSetTime.setChecked(timeSettingEnabled);
		// The activity registers as a ConfigManager observer, but its PreferenceWriter methods are
		// empty, so notifications leave the screen unchanged.
		ConfigManager.getInstance().addObserver(this);

		startTimeConfig = ConfigWrapper.getString(
				SearchUrls.START_TIME, SearchUrls.NIGHT_START_TIME);
		endTimeConfig = ConfigWrapper.getString(
				SearchUrls.END_TIME, SearchUrls.NIGHT_END_TIME);

		// There is no else branch, so when the schedule is off the row keeps the visibility the
		// layout gives it.
		if (timeSettingEnabled) {
			customTimeLayout.setVisibility(View.VISIBLE);
		}

		startTimeView.setText(startTimeConfig);
		endTimeView.setText(endTimeConfig);
	}

	private void setListeners() {
		findViewById(R.id.line_set_time).setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		switchSetTime.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.line_set_time:
				toggleTimeSetting();
				break;
			case R.id.time_start:
				showStartTimeDialog();
				break;
			case R.id.time_end:
				showEndTimeDialog();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// This undoes the registration made in onCreate. It runs before super.onDestroy.
		unregisterReceiver(timeChangeReceiver);
		super.onDestroy();
	}

	private void registerTimeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		registerReceiver(timeChangeReceiver, intentFilter);
	}

	/**
	 * A field initializer runs at construction, before onCreate, so the receiver already exists
	 * when registerTimeReceiver uses it.
	 */
	private BroadcastReceiver timeChangeReceiver = new NightModeReceiver(this);

	private void showStartTimeDialog() {
		final Dialog dialogDay = new Dialog(this);
		dialogDay.setTitle("选择时间");
		dialogDay.setContentView(R.layout.dialog_time_picker);

		timePicker = (TimePicker) dialogDay
				.findViewById(R.id.timePic);
		timePicker.setIs24HourView(true);
		// The saved start time is parsed first, so the picker opens on the stored value rather
		// than the current time.
		loadStartTime();
		timePicker.setCurrentHour(startHour);
		timePicker.setCurrentMinute(startMinute);

		// The change listener is attached after the initial setCurrentHour and setCurrentMinute
		// calls, so presetting the picker does not reach NightModeStartTimeListener.
		dialogDay.show();

		timePicker.setOnTimeChangedListener(new NightModeStartTimeListener(this));

		dialogDay.findViewById(R.id.ok).setOnClickListener(new NightModeStartConfirmListener(this, dialogDay));

		dialogDay.findViewById(R.id.cancel).setOnClickListener(
				new NightModeStartCancelListener(this, dialogDay));
	}

	final void updateCurrentTime() {
		// Calendar.getInstance uses the default time zone, so the hour and minute are local
		// wall-clock values.
		calendar = Calendar.getInstance();
		this.currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		this.currentMinute = calendar.get(Calendar.MINUTE);
	}

	protected void clearTempTimes() {
		pickedHour = null;
		pickedMinute = null;
	}

	private void showEndTimeDialog() {
		final Dialog dialogDay = new Dialog(this);
		dialogDay.setTitle("选择时间");
		dialogDay.setContentView(R.layout.dialog_time_picker);

		timePicker = (TimePicker) dialogDay
				.findViewById(R.id.timePic);
		timePicker.setIs24HourView(true);
		loadEndTime();
		timePicker.setCurrentHour(endHour);
		timePicker.setCurrentMinute(endMinute);

		dialogDay.show();

		timePicker.setOnTimeChangedListener(new NightModeEndTimeListener(this));

		dialogDay.findViewById(R.id.ok).setOnClickListener(new NightModeEndConfirmListener(this, dialogDay));

		dialogDay.findViewById(R.id.cancel).setOnClickListener(new NightModeEndCancelListener(this, dialogDay));
	}

	final void loadStartTime() {
		String startTimeString = ConfigWrapper.getString(
				SearchUrls.START_TIME, SearchUrls.NIGHT_START_TIME);
		// Hour digits are taken from indices 0 to 1 and minute digits from 5 to 6, so the string
		// must be at least 7 characters long. For example, a value whose characters 0 to 1 are
		// "22" and 5 to 6 are "30" gives startHour 22 and startMinute 30.
		this.startHour = Integer.valueOf(TextHelper.trimLeadingZero(
				startTimeString.substring(0, 2)));
		this.startMinute = Integer.valueOf(TextHelper.trimLeadingZero(
				startTimeString.substring(5, 7)));
	}

	final void loadEndTime() {

		String endTimeString = ConfigWrapper.getString(
				SearchUrls.END_TIME, SearchUrls.NIGHT_END_TIME);

		// The end time is parsed with the same layout as loadStartTime: index 0 to 1 is the hour
		// and 5 to 6 is the minute, each passed through TextHelper.trimLeadingZero before
		// Integer.valueOf.
		this.endHour = Integer.valueOf(TextHelper.trimLeadingZero(
				endTimeString.substring(0, 2)));
		this.endMinute = Integer.valueOf(TextHelper.trimLeadingZero(
				endTimeString.substring(5, 7)));
	}

	final void enableNightMode() {
		// The system brightness is scaled by 255 into a fraction. For example, a system value of
		// 204 gives 0.8. The night flag is then written asynchronously.
		setBrightness(DeviceInfo.getSystemBrightness(this) / 255f);
		ConfigManager.getInstance().setNightModeAsync(true);
	}

	final void disableNightMode() {
		// Passes -1 instead of a 0 to 1 fraction, then clears the night flag asynchronously.
		setBrightness(-1);
		ConfigManager.getInstance().setNightModeAsync(false);
	}

	@Override
	public void setBoolean(String name, boolean value) {
	}

	@Override
	public void setString(String name, String value) {

	}

	@Override
	public void setInt(String name, int value) {

	}

	private void toggleTimeSetting() {
		// The flag is read from ConfigManager rather than the timeSettingEnabled field, so changes
		// made through the switch since onCreate are seen.
		if (ConfigManager.getInstance().isSetTimeEnabled()) {
			customTimeLayout.setVisibility(View.GONE);

			// Turning off writes ENABLE_SET_TIME to ConfigWrapper and ConfigManager, then commits.
			// Turning off does not call disableNightMode, so the current mode is left as it is.
			ConfigWrapper.putBoolean("ENABLE_SET_TIME", false);
			ConfigManager.getInstance().setSetTimeEnabled(false);

			ConfigWrapper.commit();
		}
		else {
			customTimeLayout.setVisibility(View.VISIBLE);

			// refreshNightMode does not read the schedule flag, so it can run before
			// setSetTimeEnabled(true).
			refreshNightMode();

			ConfigManager.getInstance().setSetTimeEnabled(true);

			ConfigWrapper.putBoolean("ENABLE_SET_TIME", true);
			ConfigWrapper.commit();
		}

		// Flips the switch to match the new state. If switchTo notifies onCheckedChanged,
		// ConfigManager already holds the new value, so the guard there does nothing.
		switchSetTime.switchTo(!(switchSetTime.isChecked()));
	}

	private void refreshNightMode() {
		// These strings are used only for the two labels; loadStartTime and loadEndTime read the
		// same keys again to parse the numbers.
		String startTimeString = ConfigWrapper.getString(
				SearchUrls.START_TIME, SearchUrls.NIGHT_START_TIME);
		String endTimeString = ConfigWrapper.getString(
				SearchUrls.END_TIME, SearchUrls.NIGHT_END_TIME);

		loadStartTime();
		loadEndTime();
		updateCurrentTime();
		startTimeView.setText(startTimeString);
		endTimeView.setText(endTimeString);

		// The current time and both window ends are passed as separate hour and minute values, all
		// in 24-hour form.
		if (ThemeUtils.isNightTime(currentHour, currentMinute, startHour, startMinute, endHour, endMinute)) {
			enableNightMode();
		}
		else {
			disableNightMode();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.sb_set_time:
				// The guard acts only when the switch differs from the stored flag, which prevents
				// repeated work when toggleTimeSetting has already updated ConfigManager.
				if (isChecked != ConfigManager.getInstance().isSetTimeEnabled()) {
					ConfigManager.getInstance().setSetTimeEnabled(isChecked);
					if(isChecked) {
						customTimeLayout.setVisibility(View.VISIBLE);
						refreshNightMode();
					}
					else {
						customTimeLayout.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void setBrightness(float brightness) {
		super.setBrightness(brightness);
	}
}
