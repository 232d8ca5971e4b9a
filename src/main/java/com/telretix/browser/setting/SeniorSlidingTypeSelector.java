/*
 * Maps a tapped sliding mode row to its label and stores the row index as the sliding back/forward
 * mode.
 */
package com.telretix.browser.setting;

import android.view.View;
import android.widget.AdapterView;

import com.telretix.browser.manager.ConfigManager;
import com.ixnovel.browser.R;

class SeniorSlidingTypeSelector implements AdapterView.OnItemClickListener {
    final SeniorSettingActivity activity;

    SeniorSlidingTypeSelector(SeniorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The rows are 0 close, 1 border and 2 fullscreen, following the resource names.
        switch (position) {
            case 0:
                this.activity.slidingTypeText.setText(R.string.setting_sliding_type_close);
                break;
            case 1:
                this.activity.slidingTypeText.setText(R.string.setting_sliding_type_border);
                break;
            case 2:
                this.activity.slidingTypeText.setText(R.string.setting_sliding_type_fullscreen);
                break;
        }
        // This call sits outside the switch, so a position outside 0 to 2 is still saved while the
        // label stays unchanged, e.g. 3 stores 3.
        ConfigManager.getInstance().setSlidingBackForward(position);
    }
}
