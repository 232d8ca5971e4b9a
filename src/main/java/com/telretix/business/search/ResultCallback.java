package com.telretix.business.search;

/**
 * Gets the highlighted form of a text, together with the query it was made for.
 */
public interface ResultCallback {
    void onResult(String text, String result);
}
