package com.telretix.browser.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the app's screens: window brightness and hiding the soft keyboard.
 */
public class LemonBaseActivity extends Activity {

    /**
     * Sets this window's brightness, from 0 to 1; -1 makes the window follow the system setting.
     */
    public void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    /**
     * The string resId read through the given context.
     */
    public String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Hides the soft keyboard shown for the focused view, if any.
     */
    protected void hideIM() {
        View focused = getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
