/*
 * Adds one to the click count that ConfigManager stores under the navigation URL itself as its
 * key. The read and the write are two separate calls.
 */
package com.telretix.browser.statistics;

import com.telretix.browser.manager.ConfigManager;

final class NavClickRecorder implements Runnable {
    final String navUrl;
    NavClickRecorder(String navUrl) {
        this.navUrl = navUrl;
    }

    @Override
    public void run() {
        int clickCnt = ConfigManager.getInstance().getIntByKey(navUrl);
        clickCnt ++;
        ConfigManager.getInstance().setIntByKey(navUrl, clickCnt);
    }
}
