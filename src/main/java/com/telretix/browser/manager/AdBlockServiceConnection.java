/*
 * Binder callback for AdBlockServiceConnector. On connect it turns the IBinder into an
 * IAdBlockService proxy through AdBlockServiceStub.asInterface and stores it in the connector's
 * package-private field. On disconnect it sets that field back to null, so getAdBlockService
 * returns null until the service connects again.
 */
package com.telretix.browser.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telretix.browser.service.AdBlockServiceStub;

class AdBlockServiceConnection implements ServiceConnection {
    final AdBlockServiceConnector connector;

    AdBlockServiceConnection(AdBlockServiceConnector adblockserviceconnector) {
        connector = adblockserviceconnector;
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        connector.adBlockService = AdBlockServiceStub.asInterface(ibinder);
    }

    public void onServiceDisconnected(ComponentName componentname) {
        connector.adBlockService = null;
    }
}
