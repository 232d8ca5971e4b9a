// Stand-in for the QQ SDK (not on Maven Central): a share is handed on to the QQ app as an Intent carrying the share's content.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "mqqapi://share/to_fri", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "mqqapi://share/to_qzone", params, listener);
    }

    private void share(Activity activity, String target, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("appid", appId);
        intent.putExtras(params);
        try {
            activity.startActivity(intent);
            // This stub reports success at once with a null response; the QQ SDK reports the
            // result only after QQ returns it to the activity.
            listener.onComplete(null);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", e.toString()));
        }
    }
}
