/*
 * Toolbar contract covering init, hide, visibility, a top margin to read or set, and a
 * SearchTextListener to attach.
 */
package com.telretix.browser.callback;

import com.telretix.business.search.view.SearchTextListener;

/**
 * 工具栏视图
 */
public interface ToolbarView {
    void init();

    void hide();

    int getTopMargin();

    void setTopMargin(int margin);

    void setVisibility(int visibility);

    void setSearchTextListener(SearchTextListener searchTextListener);
}
