package com.telretix.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Screenshots of an activity's window, drawn from its decor view.
 */
public class ScreenshotUtils {

    /**
     * withStatusBar / withNavigationBar keep the strips the system bars cover at the top and
     * bottom of the window; without them those strips are cut off.
     */
    public static Bitmap captureScreen(Activity activity, boolean withStatusBar, boolean withNavigationBar) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        int top = withStatusBar ? 0 : systemDimen(activity, "status_bar_height");
        int bottom = withNavigationBar ? 0 : systemDimen(activity, "navigation_bar_height");
        if (top == 0 && bottom == 0) {
            return bitmap;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top - bottom);
        bitmap.recycle();
        return cropped;
    }

    public static Bitmap takeScreenshot(Context context, boolean withStatusBar, boolean withNavigationBar) {
        return captureScreen((Activity) context, withStatusBar, withNavigationBar);
    }

    private static int systemDimen(Activity activity, String name) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
