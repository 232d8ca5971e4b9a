package com.telretix.browser.utils;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;

public class ReflectionHook {

    /**
     * On Android 4.2 (API 17) WebView crashes while accessibility is on; the accessibility
     * manager's state is switched off there. Other versions are left alone.
     */
    public static void disableAccessibility(Context context) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (!manager.isEnabled()) {
            return;
        }
        try {
            Method setState = manager.getClass().getDeclaredMethod("setState", int.class);
            setState.setAccessible(true);
            setState.invoke(manager, 0);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
