/*
 * Handles a tapped user agent row: it applies a preset agent to the tab views or opens the custom
 * dialog, updates the label, reports a statistics key and stores the row as the UA type.
 */
package com.telretix.browser.setting;

import android.view.View;
import android.widget.AdapterView;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.ixnovel.browser.R;

class SettingUserAgentSelector implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingUserAgentSelector(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // This stays null for row 0 and for unmatched rows, and both of those skip reportStat.
        String statKey = null;
        switch (position) {
            case 0:
                // Row 0 restores the default agent from the config but sets no label and sends no
                // report.
                TabViewManager.getInstance().setUserAgent(ConfigManager.getInstance().getDefaultUa());
                break;
            case 1:
                statKey = "Setting_UA_pc";
                this.activity.userAgentText.setText(R.string.custom_ua_pc);
                // Row 1 applies a fixed desktop agent string, and row 2 below applies a fixed
                // iPhone one.
                TabViewManager.getInstance().setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.124 Safari/537.36");
                break;
            case 2:
                statKey = "Setting_UA_iphne";
                this.activity.userAgentText.setText(R.string.custom_ua_ios);
                TabViewManager.getInstance().setUserAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/600.1.3 (KHTML, like Gecko) Version/8.0 Mobile/12A4345d Safari/600.1.4");
                break;
            case 3:
                statKey = "Setting_UA_custom";
                this.activity.userAgentText.setText(R.string.custom_ua_custom);
                // Row 3 applies no agent here and only opens the custom dialog.
                this.activity.showCustomUaDialog();
                break;
        }
        if (statKey != null) {
            this.activity.reportStat("设置代理统计", statKey);
        }
        // The position is stored as the type for every position.
        ConfigManager.getInstance().setUaType(position);
    }
}
