/*
 * Handles a tapped font size row: it updates the label, stores the size and reports a statistics
 * event under a key for that row.
 */
package com.telretix.browser.setting;

import android.view.View;
import android.widget.AdapterView;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

class SettingFontSizeSelector implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingFontSizeSelector(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // This stays null for unknown rows, and a null key skips the report below.
        String statKey = null;
        // Rows map to stored sizes as 0 to -1, 1 to 0 and 2 to 1, which is the position minus one.
        switch (position) {
            case 0:
                statKey = "Setting_fontsize_small";
                LogUtils.logInfo("FONT_SIZE", "小");
                this.activity.fontSizeText.setText(R.string.setting_font_size_min);
                ConfigManager.getInstance().setFontSize(-1);
                // Each case uses break instead of return, so every matched row falls through to
                // the shared report.
                break;
            case 1:
                statKey = "Setting_fontsize_middle";
                LogUtils.logInfo("FONT_SIZE", "中");
                this.activity.fontSizeText.setText(R.string.setting_font_size_mid);
                ConfigManager.getInstance().setFontSize(0);
                break;
            case 2:
                statKey = "Setting_fontsize_big";
                LogUtils.logInfo("FONT_SIZE", "大");
                this.activity.fontSizeText.setText(R.string.setting_font_size_max);
                ConfigManager.getInstance().setFontSize(1);
                break;
        }
        // Only rows 0 to 2 reach reportStat; e.g. row 1 sends the middle key under the font
        // category.
        if (statKey != null) {
            this.activity.reportStat("设置-字体统计", statKey);
        }
    }
}
