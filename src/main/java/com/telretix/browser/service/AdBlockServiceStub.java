/*
 * Binder base class for the ad-block service. It sends incoming transaction codes to the abstract
 * IAdBlockService methods, and through asInterface it gives clients either the local object or an
 * AdBlockServiceProxy. The request layout and transaction codes here must match the proxy exactly,
 * because both sides read and write parcels by position.
 */
package com.telretix.browser.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdBlockServiceStub extends Binder implements IAdBlockService {

    /**
     * Interface token that the proxy writes and every call checks; both sides must use the same
     * string.
     */
    static final String DESCRIPTOR = "com.telretix.browser.service.IAdBlockService";

    /**
     * These codes must match the ones the proxy sends. They start at 1, the value of
     * FIRST_CALL_TRANSACTION.
     */
    static final int TRANSACTION_shouldBlock = 1;
    static final int TRANSACTION_getFilterRule = 2;
    static final int TRANSACTION_loadRuleFile = 3;
    static final int TRANSACTION_killProcess = 4;

    public AdBlockServiceStub() {
        // Registers this object under the descriptor so queryLocalInterface returns it for callers
        // in the same process.
        this.attachInterface(this, DESCRIPTOR);
    }
    
    /**
     * Cast an IBinder object into an interface object, generating
     * a proxy if needed.
     */
    public static IAdBlockService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // Returns this stub only when the caller and the service share a process; otherwise a
        // proxy wraps the remote binder.
        IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IAdBlockService))) {
            return ((IAdBlockService) iin);
        }
        return new AdBlockServiceProxy(obj);
    }
    
    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        // Answers the framework's descriptor query with the interface name.
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        case TRANSACTION_shouldBlock: {
            // Throws SecurityException if the token in the parcel differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            String pageUrl = data.readString();
            String url = data.readString();
            boolean res = this.shouldBlock(pageUrl, url);
            reply.writeNoException();
            reply.writeInt((res) ? (1) : (0));
            return true;
        }
        case TRANSACTION_getFilterRule: {
            data.enforceInterface(DESCRIPTOR);
            // Despite the name rule, this holds the page URL the proxy wrote.
            String rule = data.readString();
            String res = this.getFilterRule(rule);
            reply.writeNoException();
            reply.writeString(res);
            return true;
        }
        case TRANSACTION_loadRuleFile: {
            data.enforceInterface(DESCRIPTOR);
            String filePath = data.readString();
            this.loadRuleFile(filePath);
            reply.writeNoException();
            return true;
        }
        case TRANSACTION_killProcess: {
            data.enforceInterface(DESCRIPTOR);
            this.killProcess();
            reply.writeNoException();
            return true;
        }
        }
        // Unknown codes fall through to Binder's own handling.
        return super.onTransact(code, data, reply, flags);
    }
    
}
