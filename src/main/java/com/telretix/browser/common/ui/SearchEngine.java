/*
 * Holds one search engine row's display name and icon resource id, along with the dialog that
 * created it.
 */
package com.telretix.browser.common.ui;

public class SearchEngine {
    final SearchEngineDialog dialog;
    public String name;
    public int iconResId;
    
    public SearchEngine(SearchEngineDialog searchEngineDialog, String name, int iconResId) {
        this.dialog = searchEngineDialog;
        this.name = name;
        this.iconResId = iconResId;
    }
}
