/*
 * Click handler for the search-engine list. It stores the clicked position as the configured
 * engine, reruns the current search with the new engine when asked to, and closes the engine
 * dialog.
 */
package com.telretix.browser.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.UrlUtils;
import com.ixnovel.browser.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final boolean searchOnSelect;
    final int initialIndex;
    final SearchFrame searchFrame;

    SearchItemClickListener(SearchFrame searchFrame, int initialIndex, boolean searchOnSelect) {
        this.searchFrame = searchFrame;
        this.initialIndex = initialIndex;
        this.searchOnSelect = searchOnSelect;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The check mark is decided from the engine stored before the update, so it shows only
        // when the clicked row was already the chosen engine.
        view.findViewById(R.id.iv_check).setVisibility(
                ConfigManager.getInstance().getSearchEngine() == position ? View.VISIBLE : View.GONE);
        ConfigManager.getInstance().setSearchEngine(position);
        // A rerun needs a pick that differs from the index given at construction and
        // searchOnSelect set. For example, initial 0 and a click on 2 reruns, while a click on 0
        // does not.
        if (initialIndex != position && searchOnSelect) {
            if (!TextUtils.isEmpty(searchFrame.searchKey)) {
                try {
                    // searchKey is decoded as UTF-8 before the new engine's URL is built from it;
                    // Java always supports UTF-8, so the catch is not expected to run.
                    String targetUrl = UrlUtils.buildSearchUrl(URLDecoder.decode(searchFrame.searchKey, "UTF-8"),
                                                      searchFrame.getContext());
                    SearchFrame.callDoSearch(searchFrame, targetUrl, true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        if (searchFrame.engineDialog.isShowing()) {
            searchFrame.engineDialog.dismiss();
        }
    }
}
