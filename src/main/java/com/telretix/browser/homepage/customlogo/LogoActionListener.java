/*
 * Callback pair that signals when a logo action starts and when it ends.
 */
package com.telretix.browser.homepage.customlogo;

public interface LogoActionListener {
    void onLogoStart();

    void onLogoEnd();
}
