/*
 * Broadcast receiver bound to one video view that reacts to connectivity and battery-change
 * broadcasts. On a connectivity change it reads the network type; while the view is not shown it
 * only swaps the network icon, otherwise it hands the type to CustomVideoView.onNetworkChanged. A
 * battery change passes the level extra to onBatteryChanged, with 0 used when the extra is
 * missing.
 */
package com.telretix.browser.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.telretix.browser.utils.ActivityUtils;
import com.ixnovel.browser.R;

// 网络状态和电池电量广播接收者
class NetworkBatteryReceiver extends BroadcastReceiver {

    final CustomVideoView videoView;

    NetworkBatteryReceiver(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
            int networkType = ActivityUtils.getNetworkType(videoView.getContext());
            if (!videoView.isShown()) {
                // Type 1 selects the wifi icon; every other value gets the gprs icon.
                if (networkType == 1) {
                    videoView.networkIcon.setImageResource(R.drawable.icon_wifi);
                } else {
                    videoView.networkIcon.setImageResource(R.drawable.icon_gprs);
                }
            } else {
                CustomVideoView.onNetworkChanged(videoView, networkType);
            }
        } else if (TextUtils.equals(action, Intent.ACTION_BATTERY_CHANGED)) {
            // 电池电量改变
            CustomVideoView.onBatteryChanged(videoView, intent.getIntExtra("level", 0));
        }
    }
}
