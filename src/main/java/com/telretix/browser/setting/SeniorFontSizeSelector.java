/*
 * Maps a tapped font size row to its label and its stored value: row 0 stores -1, row 1 stores 0
 * and row 2 stores 1, with the min, mid and max labels.
 */
package com.telretix.browser.setting;

import android.view.View;
import android.widget.AdapterView;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

class SeniorFontSizeSelector implements AdapterView.OnItemClickListener {
    final SeniorSettingActivity activity;

    SeniorFontSizeSelector(SeniorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is the row index, and the stored size is the position minus one, e.g. row 2
        // stores 1.
        switch (position) {
            case 0:
                LogUtils.logInfo("FONT_SIZE", "小");
                // setText gets a resource id, so the label follows the current locale's string.
                this.activity.fontSizeText.setText(R.string.setting_font_size_min);
                ConfigManager.getInstance().setFontSize(-1);
                return;
            case 1:
                LogUtils.logInfo("FONT_SIZE", "中");
                this.activity.fontSizeText.setText(R.string.setting_font_size_mid);
                ConfigManager.getInstance().setFontSize(0);
                return;
            case 2:
                LogUtils.logInfo("FONT_SIZE", "大");
                this.activity.fontSizeText.setText(R.string.setting_font_size_max);
                ConfigManager.getInstance().setFontSize(1);
                return;
            // Any other position changes neither the label nor the config, and logs nothing.
            default:
                return;
        }
    }
}
