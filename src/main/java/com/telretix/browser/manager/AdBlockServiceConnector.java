/*
 * Binds the app to AdBlockService and hands out the remote interface that AdBlockServiceConnection
 * stores once the bind completes. Until that callback runs, getAdBlockService returns null, so
 * callers must check for null.
 */
package com.telretix.browser.manager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.telretix.browser.service.AdBlockService;
import com.telretix.browser.service.IAdBlockService;

public class AdBlockServiceConnector {

    IAdBlockService adBlockService;
    private ServiceConnection connection = new AdBlockServiceConnection(this);

    public void bind(Context context) {
        Intent intent = new Intent(context, AdBlockService.class);
        intent.setAction("com.telretix.browser.service.adblockservice.action.bind");
        // BIND_AUTO_CREATE starts the service if it is not already running. The bind completes
        // asynchronously, so adBlockService is filled in later by the connection callback, not by
        // this call.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

    }

    public void unbind(Context context) {

        // connection is set to null after the first unbind, so a second call to unbind does
        // nothing.
        if (connection != null) {
            context.unbindService(connection);
            if (adBlockService != null) {
                try {
                    // Asks the service process to end itself after the unbind. A RemoteException,
                    // for example from a process that has already died, is only printed.
                    adBlockService.killProcess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            connection = null;
        }
    }

    public IAdBlockService getAdBlockService() {
        return adBlockService;
    }
}
