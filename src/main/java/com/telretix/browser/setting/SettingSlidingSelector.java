/*
 * Handles a tapped sliding mode row: it updates the label, reports a statistics key and stores the
 * row index as the sliding back/forward mode.
 */
package com.telretix.browser.setting;

import android.view.View;
import android.widget.AdapterView;

import com.telretix.browser.manager.ConfigManager;
import com.ixnovel.browser.R;

class SettingSlidingSelector implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingSlidingSelector(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // This is left null for rows outside 0 to 2, which skips the report.
        String statKey = null;
        // The rows are 0 off, 1 border and 2 full screen, matching both the label resources and
        // the keys.
        switch (position) {
            case 0:
                statKey = "Setting_sliding_off";
                this.activity.slidingTypeText.setText(R.string.setting_sliding_type_close);
                break;
            case 1:
                statKey = "Setting_sliding_border";
                this.activity.slidingTypeText.setText(R.string.setting_sliding_type_border);
                break;
            case 2:
                statKey = "Setting_sliding_all";
                this.activity.slidingTypeText.setText(R.string.setting_sliding_type_fullscreen);
                break;
        }
        if (statKey != null) {
            this.activity.reportStat("设置-滑屏方式", statKey);
        }
        // This runs for every position, so an unmatched row still stores its index, though it
        // skips the label and the report.
        ConfigManager.getInstance().setSlidingBackForward(position);
    }
}
