package com.telretix.browser.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.ui.CommonDialog;
import com.ixnovel.browser.R;

/**
 * 设置默认浏览器
 *
 * Shows one of three parts, by the app that opens web links: none chosen yet (open a link so the
 * system asks, and this browser can be picked for always), another browser (open its details to
 * clear its defaults), or this browser (clear its own defaults after a confirmation).
 */
public class SetDefaultBrowserActivity extends LemonBaseActivity implements View.OnClickListener {
	private View setDefaultLayout;
	private View clearDefaultLayout;
	private View clearSelfLayout;
	/**
	 * Package of the app that opens web links, or null when none is chosen.
	 */
	private String defaultPackage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_default_browser);
		setDefaultLayout = findViewById(R.id.rl_set_default);
		clearDefaultLayout = findViewById(R.id.rl_clear_default);
		clearSelfLayout = findViewById(R.id.rl_clear_default_self);
		findViewById(R.id.btn_set).setOnClickListener(this);
		findViewById(R.id.btn_clear).setOnClickListener(this);
		findViewById(R.id.btn_clear_self).setOnClickListener(this);
	}

	/**
	 * Checked again on every return, since the choice is made in system screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshDefaultBrowserState();
	}

	final void refreshDefaultBrowserState() {
		ResolveInfo info = getPackageManager().resolveActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), PackageManager.MATCH_DEFAULT_ONLY);
		defaultPackage = (info == null || info.activityInfo == null) ? null : info.activityInfo.packageName;
		// The system chooser, in package "android", answers while no app is the default.
		if ("android".equals(defaultPackage)) {
			defaultPackage = null;
		}
		boolean self = getPackageName().equals(defaultPackage);
		setDefaultLayout.setVisibility(defaultPackage == null ? View.VISIBLE : View.GONE);
		clearDefaultLayout.setVisibility(defaultPackage != null && !self ? View.VISIBLE : View.GONE);
		clearSelfLayout.setVisibility(self ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_set:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.share_introduction_url))));
				break;
			case R.id.btn_clear:
				startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", defaultPackage, null)));
				break;
			case R.id.btn_clear_self:
				CommonDialog dialog = new CommonDialog(this, R.string.tips, R.string.clear_default_tip_self);
				dialog.setNegativeButton(getString(R.string.cancel), new DefaultBrowserDismissClick(this, dialog));
				dialog.setPositiveButton(getString(R.string.ok), new DefaultBrowserResetClick(this, dialog));
				dialog.show();
				break;
			default:
				break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slid_out_to_right);
	}
}
