/*
 * Listener for search frame events: an engine chosen by id, showing and hiding.
 */
package com.telretix.browser.view;

public interface SearchFrameCallback {
	public void onEngineSelected(int id);

	public void onShow();

	public void onHide();

}
