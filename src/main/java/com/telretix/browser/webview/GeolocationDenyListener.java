/*
 * Negative-button handler for the location dialog built in JuziWebChromeClient; a click refuses
 * geolocation to the page origin.
 */
package com.telretix.browser.webview;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeolocationDenyListener implements DialogInterface.OnClickListener {
    final JuziWebChromeClient client;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeolocationDenyListener(JuziWebChromeClient client, GeolocationPermissions.Callback callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The final true asks WebView to remember the refusal, so later requests from this origin
        // are denied without the dialog.
        this.callback.invoke(this.origin, false, true);
    }
}
