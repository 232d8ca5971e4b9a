package com.telretix.business.search;

import android.text.TextUtils;

/**
 * Marks every place where the query occurs in a text (ignoring case) and hands the HTML, with the
 * query as its key, to the callback.
 */
public class SuggestionFetchTask implements Runnable {
    final String text;
    final String query;
    final ResultCallback callback;

    public SuggestionFetchTask(String text, String query, ResultCallback callback) {
        this.text = text;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void run() {
        StringBuilder html = new StringBuilder();
        int len = query.length();
        int start = 0;
        for (int i = 0; len > 0 && i + len <= text.length(); i++) {
            if (text.regionMatches(true, i, query, 0, len)) {
                html.append(TextUtils.htmlEncode(text.substring(start, i)));
                html.append("<font color=\"#1E88E5\">").append(TextUtils.htmlEncode(text.substring(i, i + len))).append("</font>");
                start = i + len;
                i = start - 1;
            }
        }
        html.append(TextUtils.htmlEncode(text.substring(start)));
        callback.onResult(query, html.toString());
    }
}
