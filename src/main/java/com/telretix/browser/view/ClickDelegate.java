/*
 * Callbacks for the show and hide actions that MaterialAnimEndListener delivers after a detector
 * animation ends.
 */
package com.telretix.browser.view;

public interface ClickDelegate {

    public void onShow();

    public void onHide();

}
