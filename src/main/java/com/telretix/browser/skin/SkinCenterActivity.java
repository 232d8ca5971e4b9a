/*
 * Screen that lists skins in a grid. On create it reads the list cached in skin_config and then
 * requests the list from the server. On success SkinListListener replaces skins; on error
 * SkinErrorListener shows the cached list. updateCheckedState marks the entry that matches the
 * current skin setting and pushes the list to the adapter; it runs on each resume and after each
 * successful reply.
 */
package com.telretix.browser.skin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.network.RequestManager;
import com.telretix.browser.skin.view.SkinItem;
import com.ixnovel.browser.R;

import java.util.List;

public class SkinCenterActivity extends LemonBaseActivity {

    private GridView skinGrid;
    SkinAdapter adapter;
    /**
     * Package-private so SkinListListener can replace it; it is an empty list when the cache file
     * is missing or can't be read.
     */
    List<SkinInfo> skins;

    /**
     * Server endpoint for the skin list, with a fixed type=2 query.
     */
    private static final String skinListUrl = AppConfig.skinUrl + "?type=2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_center);
        initViews();
        loadSkins();
    }

    private void initViews() {
        skinGrid = (GridView) findViewById(R.id.gv_skins);
    }

    private void loadSkins() {
        // The cached list is loaded first so the grid has entries before the network answers; the
        // reader catches its own errors and returns an empty list.
        skins = SkinConfigReader.loadSkinConfig();
        adapter = new SkinAdapter(this);
        skinGrid.setAdapter(adapter);
        requestSkinList();
    }

    private void requestSkinList() {

        JsonArrayRequest arrayRequest = new JsonArrayRequest(
                skinListUrl, new SkinListListener(this), new SkinErrorListener(this));
        RequestManager.add(arrayRequest, "SkinCenter");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // onResume also runs after onCreate, so this is where the cached list first reaches the
        // adapter.
        updateCheckedState();
    }

    final void updateCheckedState() {
        if (skins != null && skins.size() != 0) {
            int currentSkin = ConfigManager.getInstance().getCurrentSkin();

            for (int i = 0; i < skins.size(); i++) {
                // Index 0 is the default entry: it is checked when no skin is set (0) or when the
                // current id maps to 0. If neither holds, it is matched below like any other
                // entry.
                if ((i == 0) && (currentSkin == 0 || SkinInfo.getMappingId(currentSkin) == 0)) {
                    skins.get(0).setChecked(true);
                } else {
                    SkinInfo item = skins.get(i);
                    // An entry matches by its own id or by its mapping id. For example, with
                    // current skin 7, both an entry with id 7 and one with mapping id 7 become
                    // checked.
                    if (item != null && (item.getId() == currentSkin || item.getMappingId() == currentSkin)) {
                        skins.get(i).setChecked(true);
                    } else {
                        skins.get(i).setChecked(false);
                    }
                }
            }

            adapter.updateData(skins);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slid_out_to_right);
    }

    @Override
    protected void onDestroy() {
        releaseItems();
        super.onDestroy();
    }

    private void releaseItems() {
        // getCount is the adapter's item count, but getChildAt only covers attached children, so
        // indexes past them return null and are skipped.
        int count = skinGrid.getCount();
        for (int i = 0; i < count; i++) {
            View view = skinGrid.getChildAt(i);
            if (view != null && view instanceof SkinItem) {
                ((SkinItem) view).recycleBitmap();
            }
        }
    }

}
