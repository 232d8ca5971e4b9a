/*
 * Callback that receives a keyword string through onKeyword.
 */
package com.telretix.business.search.view;

public interface SearchTextListener {
	void onKeyword(String keyword);
}
