/*
 * Maps a tapped search engine row to its label and its stored engine code, where the stored code
 * equals the row index, 0 through 5.
 */
package com.telretix.browser.setting;

import android.view.View;
import android.widget.AdapterView;

import com.telretix.browser.manager.ConfigManager;
import com.ixnovel.browser.R;

class SeniorSearchEngineSelector implements AdapterView.OnItemClickListener {
    final SeniorSettingActivity activity;

    SeniorSearchEngineSelector(SeniorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The rows in order are baidu, haosou, sougou, shenma, google and bing, matching the
        // string resource names; e.g. tapping row 4 shows the google label and stores 4.
        switch (position) {
            case 0:
                // The label is set first, then the config, and both use the same index, so the
                // stored engine is the one the label shows.
                this.activity.searchEngineText.setText(R.string.setting_search_engine_baidu);
                ConfigManager.getInstance().setSearchEngine(0);
                return;
            case 1:
                this.activity.searchEngineText.setText(R.string.setting_search_engine_haosou);
                ConfigManager.getInstance().setSearchEngine(1);
                return;
            case 2:
                this.activity.searchEngineText.setText(R.string.setting_search_engine_sougou);
                ConfigManager.getInstance().setSearchEngine(2);
                return;
            case 3:
                this.activity.searchEngineText.setText(R.string.setting_search_engine_shenma);
                ConfigManager.getInstance().setSearchEngine(3);
                return;
            case 4:
                this.activity.searchEngineText.setText(R.string.setting_search_engine_google);
                ConfigManager.getInstance().setSearchEngine(4);
                return;
            case 5:
                this.activity.searchEngineText.setText(R.string.setting_search_engine_bing);
                ConfigManager.getInstance().setSearchEngine(5);
                return;
            // A position above 5 leaves both the label and the stored engine as they were.
            default:
                return;
        }
    }
}
