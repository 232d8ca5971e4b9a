package com.telretix.business.search;

/**
 * Gets the body of a suggestion or result response.
 */
public interface SearchResultCallback {
    void onResults(String result);
}
