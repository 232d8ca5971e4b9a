/*
 * FloatViewController.scheduleShow posts this to the UI thread one second later, and it starts the
 * float view's coin animation.
 */
package com.telretix.browser.view;

class FloatRefreshTask implements Runnable {
    final FloatViewController owner;

    FloatRefreshTask(FloatViewController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.floatView.showCoinAnimation();
    }
}
