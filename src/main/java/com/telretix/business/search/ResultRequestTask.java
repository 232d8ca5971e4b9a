package com.telretix.business.search;

/**
 * Asks the server for sites that match a keyword. The body, [{"title":..,"url":..},...], goes to
 * the callback; a failed request is only logged.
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
        String body = SuggestRequestTask.request("search", keyword);
        if (body != null) {
            callback.onResults(body);
        }
    }
}
