package com.telretix.browser.impl;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.telretix.browser.callback.PointCallback;
import com.telretix.browser.view.WebLongPressMenu;

/**
 * Long press on a page: a link or image under the finger opens its menu at the touch point.
 */
public class TabViewOnLongClickListener implements View.OnLongClickListener, PointCallback {
    private static final int FOCUS_NODE_HREF = 102;

    final Context context;
    WebLongPressMenu longPressMenu;
    private final LongClickHandler handler = new LongClickHandler(this);
    private View anchor;
    private float pointX;
    private float pointY;

    public TabViewOnLongClickListener(Context context) {
        this.context = context;
    }

    /**
     * The last touch-down point, in screen coordinates for y.
     */
    @Override
    public void onPoint(float x, float y) {
        pointX = x;
        pointY = y;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView webView = (WebView) v;
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return false;
        }
        anchor = v;
        Message msg = handler.obtainMessage(FOCUS_NODE_HREF, webView);
        switch (result.getType()) {
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                msg.getData().putString("url", result.getExtra());
                break;
            case WebView.HitTestResult.IMAGE_TYPE:
                msg.getData().putString("url", result.getExtra());
                msg.getData().putString("src", result.getExtra());
                break;
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                // The page fills in the link, its title and the image, then sends the message.
                webView.requestFocusNodeHref(msg);
                return true;
            default:
                msg.recycle();
                return false;
        }
        msg.sendToTarget();
        return true;
    }

    /**
     * Shows the menu with its top-left corner at the touch point, kept inside the screen.
     */
    final void showMenu(PopupWindow menu, int width, int height) {
        View root = anchor.getRootView();
        int x = (int) Math.min(pointX, Math.max(0, root.getWidth() - width));
        int y = (int) Math.min(pointY, Math.max(0, root.getHeight() - height));
        menu.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
