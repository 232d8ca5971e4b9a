/*
 * Runnable that shares its prepared image Bundle to QQ through the Tencent SDK, reporting back
 * through a QqShareListener.
 */
package com.ixnovel.browser.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixnovel.browser.tencent.TencentManager;

final class QqShareTask implements Runnable {
    final Context context;
    final Bundle bundle;

    QqShareTask(Context c, Bundle b) {
        context = c;
        bundle = b;
    }
    @Override
    public void run() {
        // Must come first, because getTencent returns null until the first getInstance call;
        // context must be an Activity for the cast.
        TencentManager.getInstance(context);
        TencentManager.getTencent().shareToQQ((Activity) context, bundle, new QqShareListener(this));
    }
}
