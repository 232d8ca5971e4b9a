/*
 * Hands the result-list response for SearchResultView to the UI handler as a SecondResultTask,
 * where parsing and the adapter update take place.
 */
package com.telretix.business.search.view;

import com.telretix.browser.manager.ThreadManager;
import com.telretix.business.search.SearchResultCallback;

class SecondResultCallback implements SearchResultCallback {
    final SearchResultView owner;

    SecondResultCallback(SearchResultView owner){
        this.owner = owner;
    }

    @Override
    public void onResults(String result) {
        ThreadManager.getUiHandler().post(new SecondResultTask(this, result));
    }
}
