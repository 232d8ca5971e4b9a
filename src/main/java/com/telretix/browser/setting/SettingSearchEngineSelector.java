/*
 * Handles a tapped search engine row: it shows the engine label, stores the row index as the
 * engine code and reports a statistics key for that engine.
 */
package com.telretix.browser.setting;

import android.view.View;
import android.widget.AdapterView;

import com.telretix.browser.manager.ConfigManager;
import com.ixnovel.browser.R;

class SettingSearchEngineSelector implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingSearchEngineSelector(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Null means no known row matched, and a null key suppresses the report.
        String statKey = null;
        // Rows 0 to 5 map to baidu, haosou, sougou, shenma, google and bing in that order, and the
        // stored code equals the row, e.g. row 3 stores 3 and reports the shenma key.
        switch (position) {
            case 0:
                statKey = "Setting_search_baidu";
                this.activity.searchEngineText.setText(R.string.setting_search_engine_baidu);
                // These are the same index codes that SeniorSearchEngineSelector stores, so both
                // screens save engines alike.
                ConfigManager.getInstance().setSearchEngine(0);
                break;
            case 1:
                statKey = "Setting_search_haosou";
                this.activity.searchEngineText.setText(R.string.setting_search_engine_haosou);
                ConfigManager.getInstance().setSearchEngine(1);
                break;
            case 2:
                statKey = "Setting_search_sogou";
                this.activity.searchEngineText.setText(R.string.setting_search_engine_sougou);
                ConfigManager.getInstance().setSearchEngine(2);
                break;
            case 3:
                statKey = "Setting_search_shenma";
                this.activity.searchEngineText.setText(R.string.setting_search_engine_shenma);
                ConfigManager.getInstance().setSearchEngine(3);
                break;
            case 4:
                statKey = "Setting_search_google";
                this.activity.searchEngineText.setText(R.string.setting_search_engine_google);
                ConfigManager.getInstance().setSearchEngine(4);
                break;
            case 5:
                statKey = "Setting_search_bing";
                this.activity.searchEngineText.setText(R.string.setting_search_engine_bing);
                ConfigManager.getInstance().setSearchEngine(5);
                // Each case breaks rather than returns, so every matched row reaches the shared
                // report step.
                break;
        }
        // A position above 5 changes neither the label nor the config and sends no report.
        if (statKey != null) {
            this.activity.reportStat("设置-搜索引擎", statKey);
        }
    }
}
