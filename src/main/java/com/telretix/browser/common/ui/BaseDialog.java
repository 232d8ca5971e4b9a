package com.telretix.browser.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialog in the given theme whose window has no title bar; its content draws its own title.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
