/*
 * Ad-block operations shared by the in-process stub and the cross-process proxy. Each method can
 * fail with RemoteException when called through the proxy.
 */
package com.telretix.browser.service;

import android.os.IInterface;
import android.os.RemoteException;

/** 
 * 广告过滤引擎AIDL接口 
 */  
public interface IAdBlockService extends IInterface {

    boolean shouldBlock(String pageUrl, String url) throws RemoteException;
    
    String getFilterRule(String pageUrl) throws RemoteException;
    
    void loadRuleFile(String filePath) throws RemoteException;
    
    void killProcess() throws RemoteException;
    
}
