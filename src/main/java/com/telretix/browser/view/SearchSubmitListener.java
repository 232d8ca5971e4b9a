/*
 * Handles a chosen suggestion or submitted query. It strips a quoted search wrapper when one is
 * present, builds a search url and asks the frame to save and run it.
 */
package com.telretix.browser.view;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.SearchUtils;
import com.telretix.business.search.view.ItemClickListener;
import com.ixnovel.browser.R;

class SearchSubmitListener implements ItemClickListener {
    final SearchFrame frame;

    SearchSubmitListener(SearchFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void onItemClick(String query) {
        LogUtils.logInfo("SearchActivity", "searchStr = " + query);
        String prefix = String.format("%s\"", frame.getContext().getResources().getString(R.string.search));
        // The prefix is the localized search label followed by a quote, and the final character is
        // dropped too. E.g. with the label Search, the input Search"cats" becomes cats. The length
        // check leaves a bare prefix untouched.
        if (query.startsWith(prefix) && query.length() > prefix.length()) {
            query = query.substring(prefix.length(), query.length() - 1);
        }
        String url = SearchUtils.buildSearchUrl(query, JuziApp.getAppContext());
        SearchFrame.callSaveAndSearch(frame, url, query);
    }
}
