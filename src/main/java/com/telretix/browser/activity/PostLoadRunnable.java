/*
 * Calls updateControlsBread on the BrowserActivity each time it runs, and afterwards onPostLoad
 * with value only when flag is true.
 */
package com.telretix.browser.activity;

class PostLoadRunnable implements Runnable {
    final boolean flag;
    final int value;
    final BrowserActivity activity;

    PostLoadRunnable(BrowserActivity activity, boolean flag, int value) {
        this.activity = activity;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public void run() {
        activity.updateControlsBread();
        if (!flag)
            return;
        activity.onPostLoad(value);
    }
}
