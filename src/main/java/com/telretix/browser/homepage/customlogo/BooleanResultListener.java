/*
 * Callback that hands a single boolean result back to its caller.
 */
package com.telretix.browser.homepage.customlogo;

public interface BooleanResultListener {
	public void onResult(boolean hasData);
}
