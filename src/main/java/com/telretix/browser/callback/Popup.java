/*
 * Popup contract with show, hide and dismiss operations, none taking arguments.
 */
package com.telretix.browser.callback;

public interface Popup {
    void show();

    void hide();

    void dismiss();
}
