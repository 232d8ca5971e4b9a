/*
 * On each query change, builds a search url from the text and passes it to the frame's search with
 * the flag true. It sets searchKey only afterwards, so that call still sees the previous key.
 */
package com.telretix.browser.view;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.SearchUtils;
import com.telretix.business.search.QueryListener;

class SearchQueryListener implements QueryListener {
    final SearchFrame frame;

    SearchQueryListener(SearchFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void onQueryChanged(String query) {
        SearchFrame.callDoSearch(frame, SearchUtils.buildSearchUrl(query, JuziApp.getAppContext()), true);
        frame.searchKey = query;
    }
}
