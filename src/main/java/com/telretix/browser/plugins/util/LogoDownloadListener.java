/*
 * Volley image callback that saves a fetched logo to the logo directory, keyed by the URL that
 * PluginFiles passes in as pluginId, so that loadLogo finds it later.
 */
package com.telretix.browser.plugins.util;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class LogoDownloadListener implements ImageLoader.ImageListener {

    final String pluginId;

    LogoDownloadListener(String pluginId) {
        this.pluginId = pluginId;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageCont, boolean arg1) {
        // Volley's ImageLoader can report a response before any bitmap exists, so only a real
        // bitmap is saved.
        if (imageCont.getBitmap() != null) {
            PluginFiles.saveLogo(pluginId, imageCont.getBitmap(), PluginFiles.getLogoDir());
        }
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
    }
}
