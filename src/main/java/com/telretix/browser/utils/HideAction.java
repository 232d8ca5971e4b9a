package com.telretix.browser.utils;

/**
 * What HomeFrame.onBannerRefresh is handed when the banner refreshes. It has no members the code
 * calls.
 */
public interface HideAction {
}
