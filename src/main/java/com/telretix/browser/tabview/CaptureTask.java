/*
 * Runnable that, when run, makes its TabView capture the page into its cached screenshot.
 */
package com.telretix.browser.tabview;

class CaptureTask implements Runnable {

    final TabView owner;

    CaptureTask(TabView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.captureScreen();
    }
}
