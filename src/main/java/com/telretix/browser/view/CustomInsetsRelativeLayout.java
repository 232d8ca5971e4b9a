package com.telretix.browser.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * Records the left, top and right system insets for callers and passes only the bottom inset on to
 * the standard padding logic.
 */
public class CustomInsetsRelativeLayout extends RelativeLayout {

    /** The insets from the top window. */
    private int[] insets = new int[4];

    public CustomInsetsRelativeLayout(Context context) {
        super(context, null);
    }

    /**
     * A {@link RelativeLayout} capable of applying insets to its children.
     *
     * @param context  The context
     * @param attrs    The attributes for the layout.
     */
    public CustomInsetsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gets the view's system window insets.
     * See {@link WindowInsets} and {@link #fitSystemWindows(android.graphics.Rect)}.
     *
     * @return The insets.
     */
    public final int[] getInsets() {
        // Returns the live array, not a copy. Index 0 is left, 1 is top and 2 is right. Index 3 is
        // never written here and stays 0.
        return insets;
    }

    /**
     * Pre-API-20 path. The left, top and right values are stored and then zeroed, so fitting
     * applies only the bottom inset.
     */
    @Override
    protected final boolean fitSystemWindows(Rect rect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            insets[0] = rect.left;
            insets[1] = rect.top;
            insets[2] = rect.right;

            // We do no further processing on the left, top or right insets
            rect.left = 0;
            rect.top = 0;
            rect.right = 0;
        }

        return super.fitSystemWindows(rect);
    }

    /**
     * API 20+ path, with the same array layout. Below KITKAT_WATCH the insets are returned
     * untouched and super is not called.
     */
    @TargetApi(21)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            this.insets[0] = insets.getSystemWindowInsetLeft();

            this.insets[1] = insets.getSystemWindowInsetTop();

            this.insets[2] = insets.getSystemWindowInsetRight();

            insets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());

            // We don't do any more custom processing
            insets = super.onApplyWindowInsets(insets);
        }

        return insets;
    }
}
