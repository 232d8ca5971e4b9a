/*
 * Callback that receives the string of a clicked item; TagClickListener passes its tag here.
 */
package com.telretix.business.search.view;

public interface ItemClickListener {
    void onItemClick(String value);
}
