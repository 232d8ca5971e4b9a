/*
 * Runnable that counts the toolbar clock down once per second: each run lowers the owner's shared
 * hideDelay, shows it as minutes and seconds, and posts the owner's clockTicker again one second
 * later.
 */
package com.telretix.browser.view;

import com.telretix.browser.manager.ThreadManager;
import com.ixnovel.browser.R;

class CountdownTicker implements Runnable {

    final ToolBarView owner;

    CountdownTicker(ToolBarView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // At zero or below, the label returns to the fixed clock string and nothing is reposted,
        // which ends the chain.
        if (owner.hideDelay <= 0) {
            String text = owner.activity.getString(R.string.btn_clock);
            owner.clockText.setText(text.toCharArray(), 0, text.length());
        } else {
            // The value is decremented before display. For 65 the next tick shows 64, which gives
            // min 1, sec 4 and the text "1:04".
            owner.hideDelay--;
            int min = owner.hideDelay / 60;
            int sec = owner.hideDelay - (min * 60);
            String clockString = String.format("%d:%02d", min, sec);
            owner.clockText.setText(clockString.toCharArray(), 0, clockString.length());
            ThreadManager.postDelayed(this.owner.clockTicker, 1000L);
        }
    }
}
