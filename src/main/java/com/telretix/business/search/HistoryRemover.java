package com.telretix.business.search;

/**
 * Takes the text of a suggestion row into the search box.
 */
public interface HistoryRemover {
    void applyText(String query);

    default void remove(String text) { applyText(text); }
}
