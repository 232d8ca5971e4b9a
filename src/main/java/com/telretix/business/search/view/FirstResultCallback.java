/*
 * Hands the suggestion response for SearchResultView to the UI handler as a FirstResultTask, where
 * parsing and the view updates take place.
 */
package com.telretix.business.search.view;

import com.telretix.browser.manager.ThreadManager;
import com.telretix.business.search.SearchResultCallback;

class FirstResultCallback implements SearchResultCallback {
    final SearchResultView owner;

    FirstResultCallback(SearchResultView owner){
        this.owner = owner;
    }

    @Override
    public void onResults(String result) {
        ThreadManager.getUiHandler().post(new FirstResultTask(this, result));
    }
}
