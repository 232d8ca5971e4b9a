/*
 * Receives a tab's new URL together with the id of the web view that reported it.
 */
package com.telretix.browser.tabview;

public interface UrlListener {

    void onUrl(String url, int viewId);

}
