// Stand-in for the Umeng analytics SDK's configuration entry (not on Maven Central): it keeps the settings it is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    static boolean encryptEnabled;
    static int deviceType;
    static String pushSecret;
    static boolean initialized;

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void init(Context context, int type, String secret) {
        deviceType = type;
        pushSecret = secret;
        initialized = true;
    }
}
