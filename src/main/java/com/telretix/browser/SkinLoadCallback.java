package com.telretix.browser;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.LogUtils;
import com.vc.skinlib.listener.ILoaderListener;
import com.vc.skinlib.manager.SkinManager;

/**
 * Result of applying the stored skin at start-up. A skin file that fails to load is forgotten and
 * the default skin restored, as when the file is missing.
 */
class SkinLoadCallback implements ILoaderListener {
    final JuziApp app;

    SkinLoadCallback(JuziApp app) {
        this.app = app;
    }

    @Override
    public void onSuccess() {
        LogUtils.logInfo("JuziApp", "skin applied: " + ConfigManager.getInstance().getCurrentSkin());
    }

    @Override
    public void onFailed() {
        ConfigManager.getInstance().setCurrentSkin(0);
        SkinManager.getInstance().restoreDefault();
    }
}
