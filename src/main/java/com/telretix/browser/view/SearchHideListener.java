/*
 * Finishable hook that, when finished, posts a HideSearchTask through ThreadManager to hide the
 * quick-input view 150 ms later.
 */
package com.telretix.browser.view;

import com.telretix.browser.callback.Finishable;
import com.telretix.browser.manager.ThreadManager;

class SearchHideListener implements Finishable {
    final SearchFrame frame;

    SearchHideListener(SearchFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void finish() {
        ThreadManager.postDelayed(new HideSearchTask(this), 150);
    }
}
