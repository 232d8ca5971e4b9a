/*
 * JNI entry points into the "native" library. loadNativeLibrary must run before any other method
 * here; until the library is loaded, each native call throws UnsatisfiedLinkError.
 */
package com.telretix.browser.jni;

import android.content.Context;

import com.telretix.browser.JuziApp;

public class NativeManager {

	public native static void addItem(int type, byte[] bytes, String host, int visitCount, long lastVisitTime);

	public native static void initNativeQueryData(int serverTime, String recordHistory);

	public native static String addressInput(byte[] byteS);

	public static void loadNativeLibrary() {
		System.loadLibrary("native");
		init(JuziApp.getAppContext());
	}
	
	public native static void init(Context context);
}
