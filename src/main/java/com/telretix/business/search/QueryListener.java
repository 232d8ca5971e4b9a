package com.telretix.business.search;

/**
 * Told when a past search is picked again.
 */
public interface QueryListener {
    void onQueryChanged(String query);

    default void onQuery(String query) { onQueryChanged(query); }
}
