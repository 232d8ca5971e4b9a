/*
 * Static access to the SDK level, the application context from the JuziApp singleton, and two
 * Downloads paths. One path sits under the storage root that StorageUtils picks, the other in
 * public external storage.
 */
package com.telretix.browser.download_refactor;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.telretix.browser.JuziApp;
import com.telretix.browser.download_refactor.util.StorageUtils;

import java.io.File;

public class DownloadEnvironment {
	
	public static int getSdkVersion(){
		return Build.VERSION.SDK_INT;
	}
	
    public static Context getAppContext() {
        return JuziApp.getInstance().getApplicationContext();
    }
    
    /**
     * Returns the Downloads folder under the storage root.
     * */
    public static String getDownloadDirectory() {
    	// The path is built from the root whether or not the folder exists; nothing here creates
    	// it.
    	File dir = StorageUtils.getStorageRoot(getAppContext());
        return new File(dir,Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static String getPublicDownloadDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }
}
