package com.telretix.browser.view;

/**
 * Callbacks a toolbar forwards to its host, one for each user action.
 */
public interface ToolbarActionListener {

    void onTitleChanged(String title);

    void onShare();

    void onRefresh();

    void onQuit();
}
