package com.telretix.business.search;

import com.telretix.browser.jni.NativeManager;
import com.telretix.browser.utils.FileUtils;

/**
 * Asks the native engine (NativeManager.addressInput) for the visited pages and bookmarks that
 * match a keyword. Its answer, [{"title":..,"url":..},...], goes to the callback.
 */
public class ResultRequestTask implements Runnable {
    final String keyword;
    final SearchResultCallback callback;

    public ResultRequestTask(String keyword, SearchResultCallback callback) {
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResults(NativeManager.addressInput(FileUtils.toBytes(keyword)));
    }
}
