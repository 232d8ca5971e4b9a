/*
 * Ad-block settings screen that reads from and writes to the ConfigManager singleton. It shows the
 * blocked-ad count and has two switches, one for blocking and one for tips. onCreate must call
 * initViews before bindListeners and refreshState, because both dereference the looked-up views.
 * The tips row and the clear-count row are shown only while blocking is on. Tapping a row flips
 * its switch and saves the new value. Clearing the count needs confirmation, and the dialog
 * appears only when the stored count is above zero.
 */
package com.telretix.browser.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.ui.CommonDialog;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.view.switchbutton.SwitchButton;
import com.ixnovel.browser.R;

/**
 * 广告屏蔽设置
 */
public class AdBlockSettingActivity extends LemonBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    TextView blockedCountText;
    private SwitchButton adBlockSwitch;
    private SwitchButton adBlockTipsSwitch;
    private View adBlockTipsLayout;
    private View adBlockLayout;
    private View clearCountView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adblock_setting);
        initViews();
        bindListeners();
        refreshState();
    }

    private void refreshState() {
        // The stored count fills the setting_ad_block_count format string. For example, a count of
        // 12 is substituted into its placeholder.
        blockedCountText.setText(String.format(getString(R.string.setting_ad_block_count), ConfigManager.getInstance().getAdBlockedCount()));
        adBlockSwitch.setChecked(ConfigManager.getInstance().isAdBlockEnabled());
        // The dependent rows follow the switch state just loaded: VISIBLE when blocking is on,
        // GONE when it is off.
        setTipsVisibility(adBlockSwitch.isChecked() ? View.VISIBLE : View.GONE);
        adBlockTipsSwitch.setChecked(ConfigManager.getInstance().isAdBlockTipEnabled());
    }

    /**
     * Both views share one visibility because each of them only makes sense while blocking is on.
     */
    private void setTipsVisibility(int visibility) {
        adBlockTipsLayout.setVisibility(visibility);
        clearCountView.setVisibility(visibility);
    }

    private void bindListeners() {
        clearCountView.setOnClickListener(this);
        adBlockSwitch.setOnCheckedChangeListener(this);
        adBlockTipsSwitch.setOnCheckedChangeListener(this);
        adBlockLayout.setOnClickListener(this);
        adBlockTipsLayout.setOnClickListener(this);
    }

    private void initViews() {
        adBlockLayout = findViewById(R.id.ad_block_layout);
        clearCountView = findViewById(R.id.clear_block_stat_count);
        blockedCountText = (TextView) findViewById(R.id.tv_ad_blocked_count);
        adBlockSwitch = (SwitchButton) findViewById(R.id.sb_ad_block_switch);
        adBlockTipsSwitch = (SwitchButton) findViewById(R.id.sb_ad_block_tips_switch);
        adBlockTipsLayout = findViewById(R.id.ad_block_tips_layout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_block_layout:
                // Tapping anywhere on the row flips the switch. The state is then read back from
                // the switch, so the saved value is the new state.
                adBlockSwitch.setCheckedAnimated(!adBlockSwitch.isChecked());
                saveAdBlockEnabled(adBlockSwitch.isChecked());
                break;
            case R.id.ad_block_tips_layout:
                adBlockTipsSwitch.setCheckedAnimated(!adBlockTipsSwitch.isChecked());
                saveTipsEnabled(adBlockTipsSwitch.isChecked());
                break;
            case R.id.clear_block_stat_count:
                // With a count of 0 the tap does nothing, because there is nothing to reset.
                if (ConfigManager.getInstance().getAdBlockedCount() > 0) {
                    showClearConfirmDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showClearConfirmDialog() {
        CommonDialog dialog = new CommonDialog(this, R.string.tips, R.string.clear_ad_block_stat_count);
        // Each button listener receives both this activity and the dialog.
        dialog.setNegativeButton(getString(R.string.cancel), new AdBlockDismissClick(this, dialog));
        dialog.setPositiveButton(getString(R.string.ok), new AdBlockResetClick(this, dialog));
        dialog.show();
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.sb_ad_block_switch:
                saveAdBlockEnabled(b);
                break;
            case R.id.sb_ad_block_tips_switch:
                saveTipsEnabled(b);
                break;
            default:
                break;
        }

    }

    private void saveTipsEnabled(boolean b) {
        ConfigManager.getInstance().setAdBlockTip(b);
    }

    /**
     * 存储开关状态
     */
    private void saveAdBlockEnabled(boolean b) {
        // Visibility is updated before the value is persisted, so turning blocking off immediately
        // hides the tips row and the clear-count row.
        setTipsVisibility(b ? View.VISIBLE : View.GONE);
        ConfigManager.getInstance().setAdBlockEnabled(b);
    }


}
