/*
 * Positive-button handler for the location dialog built in JuziWebChromeClient; a click grants the
 * page origin geolocation access.
 */
package com.telretix.browser.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeolocationAllowListener implements DialogInterface.OnClickListener {
    final JuziWebChromeClient client;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeolocationAllowListener(JuziWebChromeClient client, GeolocationPermissions.Callback callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The final true asks WebView to remember this grant for the origin, so later requests
        // from it skip the dialog.
        this.callback.invoke(this.origin, true, true);
    }
}
