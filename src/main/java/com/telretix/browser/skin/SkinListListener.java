/*
 * Parses a skin list reply. A non-empty result replaces the activity's list and refreshes the
 * checked states and the grid. The raw array is then written to skin_config through
 * ThreadManager.execute. An empty or unusable reply leaves the current list in place.
 */
package com.telretix.browser.skin;

import com.android.volley.Response;
import com.telretix.browser.manager.ThreadManager;

import java.util.List;

import org.json.JSONArray;

class SkinListListener implements Response.Listener<JSONArray> {

    final SkinCenterActivity activity;

    SkinListListener(SkinCenterActivity act) {
        this.activity = act;
    }

    @Override
    public void onResponse(JSONArray jsonArray) {
        if (jsonArray != null) {
            List<SkinInfo> skins = SkinInfoParser.parseSkinList(jsonArray.toString());
            if (skins != null && skins.size() > 0) {
                activity.skins = skins;
                activity.updateCheckedState();
                ThreadManager.execute(new SkinConfigWriter(this, jsonArray));
            }
        }
    }
}
