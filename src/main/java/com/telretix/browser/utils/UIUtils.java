package com.telretix.browser.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class UIUtils {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /**
     * The android:text of a view's XML attributes (a literal or a string resource), or null.
     */
    public static String getTextAttribute(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        String text = a.getString(0);
        a.recycle();
        return text;
    }
}
