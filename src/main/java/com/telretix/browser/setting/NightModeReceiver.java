/*
 * A BroadcastReceiver bound to a NightModeActivity; receiving a broadcast takes no action.
 */
package com.telretix.browser.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NightModeReceiver extends BroadcastReceiver {

    final NightModeActivity activity;

    NightModeReceiver(NightModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
