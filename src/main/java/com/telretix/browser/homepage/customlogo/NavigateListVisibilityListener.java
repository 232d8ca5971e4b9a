/*
 * Completion listener for NavigateListView that toggles only importBookmarkLayout. It hides the
 * layout on onRecommendClosed, which success paths call, and shows it on onRecommendLoaded, which
 * the error listeners call.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

class NavigateListVisibilityListener implements RecommendCompleteListener {

    final NavigateListView navigateList;

    NavigateListVisibilityListener(NavigateListView navigateList) {
        this.navigateList = navigateList;
    }

    @Override
    public void onRecommendClosed() {
        navigateList.importBookmarkLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRecommendLoaded() {
        navigateList.importBookmarkLayout.setVisibility(View.VISIBLE);
    }
}
