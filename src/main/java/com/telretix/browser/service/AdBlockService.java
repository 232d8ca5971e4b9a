/*
 * Bound service that hosts the ad-block engine and exposes it through the Binder stub returned
 * from onBind. The native library loads when the class is first initialised, before onCreate runs,
 * so the engine's init call happens after the library is present.
 */
package com.telretix.browser.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.telretix.browser.JuziApp;
import com.telretix.browser.adblock.AdBlockEngine;
import com.telretix.browser.jni.NativeManager;
import com.telretix.browser.utils.LogUtils;

public class AdBlockService extends Service {

    static {
        // Runs once when the class loads, before any instance exists.
        NativeManager.loadNativeLibrary();
    }
    
    /**
     * One stub per service instance; every client that binds receives this same object.
     */
    private AdBlockServiceStub binder = new AdBlockServiceImpl(this);
    
    private Context context;
    
    private void initAdBlockRules() {
        AdBlockEngine.getInstance().init();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = JuziApp.getAppContext();
        initAdBlockRules();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        LogUtils.logInfo("AdBlockService", "onBind");
        return binder;
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo("AdBlockService", "onDestroy");
        super.onDestroy();
    }
    
}
