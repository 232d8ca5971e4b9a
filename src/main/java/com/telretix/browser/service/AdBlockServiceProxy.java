/*
 * Client-side IAdBlockService that turns each call into a Binder transaction on the remote object.
 * Each method writes the interface token and arguments into a request parcel in the order the stub
 * reads them, then transacts with the matching code. It rethrows any exception the service wrote,
 * then reads the result. Both parcels are recycled in finally, even if the call fails.
 */
package com.telretix.browser.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** 代理客户端远程调用的接口 */
class AdBlockServiceProxy implements IAdBlockService {
    private IBinder remote;
    
    AdBlockServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Exposes the wrapped remote binder, not this proxy object.
        return remote;
    }

    @Override
    public boolean shouldBlock(String pageUrl, String url) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean res;
        try {
            // The token lets the stub's enforceInterface reject parcels meant for another
            // interface.
            data.writeInterfaceToken(AdBlockServiceStub.DESCRIPTOR);
            data.writeString(pageUrl);
            data.writeString(url);
            // Flags of 0 make the call synchronous, so transact blocks until the service has
            // filled in the reply.
            remote.transact(AdBlockServiceStub.TRANSACTION_shouldBlock, data, reply, 0);
            // Rethrows an exception the service recorded. After writeNoException, this reads a
            // zero header and continues.
            reply.readException();
            // The stub writes 1 for true and 0 for false, and any non-zero value is read as true.
            res = (0 != reply.readInt());
        } finally {
            reply.recycle();
            data.recycle();
        }
        return res;
    }

    @Override
    public String getFilterRule(String pageUrl) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String res;
        try {
            data.writeInterfaceToken(AdBlockServiceStub.DESCRIPTOR);
            data.writeString(pageUrl);
            remote.transact(AdBlockServiceStub.TRANSACTION_getFilterRule, data, reply, 0);
            reply.readException();
            // Reads the string the stub wrote after the no-exception header.
            res = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return res;
    }

    @Override
    public void loadRuleFile(String filePath) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(AdBlockServiceStub.DESCRIPTOR);
            data.writeString(filePath);
            remote.transact(AdBlockServiceStub.TRANSACTION_loadRuleFile, data, reply, 0);
            // There is no return value, but reading the reply still surfaces exceptions from the
            // service side.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void killProcess() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(AdBlockServiceStub.DESCRIPTOR);
            // The service process is killed during this call, so transact can end with a
            // RemoteException instead of returning normally.
            remote.transact(AdBlockServiceStub.TRANSACTION_killProcess, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
    
}
