package com.telretix.browser.view;

/**
 * Told when the brightness panel is reset to the system brightness or dismissed.
 */
public interface BrightnessPanelListener {

    void onReset();

    void onDismiss();
}
