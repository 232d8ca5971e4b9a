/*
 * Callback pair for when a recommendation list finishes loading and when it closes.
 */
package com.telretix.browser.homepage.customlogo;

public interface RecommendCompleteListener {
	void onRecommendLoaded();

	void onRecommendClosed();
}
