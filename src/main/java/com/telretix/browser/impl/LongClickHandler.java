/*
 * Handles the message posted for a long press on a web page. It screenshots the page, reads the
 * link, title and image src from the message bundle, and reads the page title and original URL
 * from the WebView in msg.obj. It then builds one of three menus and shows it through
 * TabViewOnLongClickListener.showMenu.
 */
package com.telretix.browser.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.ScreenshotUtils;
import com.telretix.browser.view.ImageLongClickMenu;
import com.telretix.browser.view.LinkLongClickMenu;
import com.telretix.browser.view.WebLongPressMenu;

class LongClickHandler extends Handler {
    /**
     * Only this message code is handled; any other what is ignored.
     */
    private static final int FOCUS_NODE_HREF = 102;

    final TabViewOnLongClickListener listener;

    LongClickHandler(TabViewOnLongClickListener tabViewOnLongClickListener) {
        listener = tabViewOnLongClickListener;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FOCUS_NODE_HREF:
                // The screenshot is taken for every handled message and passed to whichever menu
                // is built.
                Bitmap bitmap = ScreenshotUtils.takeScreenshot(listener.context, true, true);
                // Bundle.get returns null for an absent key, so any of these strings may be null.
                String url = (String) msg.getData().get("url");
                String title = (String) msg.getData().get("title");
                String imgUrl = (String) msg.getData().get("src");
                // msg.obj must be the WebView that was pressed; its title and original URL
                // describe the page.
                WebView webView = (WebView) msg.obj;
                String baseTitle = webView.getTitle();
                String baseUrl = webView.getOriginalUrl();
                // Matching link and image URLs, both null included, open the image menu; a link
                // without an image opens the link menu; a linked image opens the menu of both, also
                // kept in listener.longPressMenu.
                if (TextUtils.equals(url, imgUrl)) {
                    ImageLongClickMenu ImageMenu = new ImageLongClickMenu(listener.context, url, baseUrl,
                            title, bitmap);
                    // The image and combined menus use a fixed 120 x 140 dp size, while the link
                    // menu reports its own width and height.
                    int menuWidth = DisplayUtils.dpToPx(listener.context, 120.0F);
                    int menuHeight = DisplayUtils.dpToPx(listener.context, 140.0F);

                    listener.showMenu(ImageMenu, menuWidth, menuHeight);
                    StatisticsReporter.reportEvent("a48");

                } else if (imgUrl == null) {
                    LinkLongClickMenu linkMenu = new LinkLongClickMenu(listener.context, url, baseTitle, baseUrl, bitmap);
                    linkMenu.setLinkText(title);
                    listener.showMenu(linkMenu, linkMenu.getWidth(), linkMenu.getHeight());
                } else {
                    WebLongPressMenu longMenu = new WebLongPressMenu(listener.context, imgUrl, url,
                            baseUrl, baseTitle, title, bitmap);
                    listener.longPressMenu = longMenu;
                    int menuWidth = DisplayUtils.dpToPx(listener.context, 120.0F);
                    int menuHeight = DisplayUtils.dpToPx(listener.context, 140.0F);
                    listener.showMenu(longMenu, menuWidth, menuHeight);
                }
        }
    }
}
