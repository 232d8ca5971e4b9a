/*
 * Popup menu for a long-pressed link. It can open the link in a new or background tab, copy the
 * link text or the URL, or save the page. The constructor records the link URL, the page title and
 * the local page URL and parks the bitmap in BitmapHolder. Call setLinkText before the copy-text
 * item is picked, or nothing gets copied. Each click dismisses the popup first, runs one action
 * and then recycles the held bitmap.
 */
package com.telretix.browser.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.telretix.browser.JuziApp;
import com.telretix.browser.cropedit.BitmapHolder;
import com.telretix.browser.download.savedpage.SavedPageHelper;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

import java.util.HashMap;
import java.util.Map;

public class LinkLongClickMenu extends PopupWindow implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private View menuView;
    private String linkUrl;
    private String linkText;
    private String pageUrl;
    private String pageTitle;

    @Override
    public void onClick(View v) {
        Map<String, String> pageTitleMap = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.item_open_new_ll:
                dismiss();
                openNewTab();
                BitmapHolder.recycleBitmap();
                pageTitleMap.put("web_longpress_menu_key", "longpress_openinnewtab_click");
                break;
            case R.id.item_open_back_ll:
                dismiss();
                openBackgroundTab();
                BitmapHolder.recycleBitmap();
                // Only the background-open path makes this extra config call, after the bitmap has
                // been recycled.
                clearBackgroundFlag();
                pageTitleMap.put("web_longpress_menu_key", "longpress_openinbackground_click");
                break;
            case R.id.item_copy_link_text_ll:
                dismiss();
                // The toast appears before the copy, so it shows even when copyText returns early
                // on empty text.
                CustomToast.getInstance().show(R.string.toast_copy_link_text);
                copyLinkText();
                BitmapHolder.recycleBitmap();
                pageTitleMap.put("web_longpress_menu_key", "longpress_copyword_click");
                break;
            case R.id.item_copy_link_ll:
                dismiss();
                CustomToast.getInstance().show(R.string.toast_copy_link);
                copyUrl();
                BitmapHolder.recycleBitmap();
                pageTitleMap.put("web_longpress_menu_key", "longpress_copylink_click");
                break;
            case R.id.item_save_page_ll:
                dismiss();
                // Saving uses pageUrl and pageTitle, which are the constructor's localPageUrl and
                // title, not the link URL.
                SavedPageHelper.savePage(context, pageUrl, pageTitle);
                BitmapHolder.recycleBitmap();
                break;
            default:
                break;
        }
    }

    /**
     * Passes false to ConfigManager's notifyAdToast; it is reached only from the background-tab
     * item.
     */
    private void clearBackgroundFlag() {
        ConfigManager.getInstance().notifyAdToast(false);
    }

    /**
     * The bitmap goes to the static BitmapHolder rather than a field, and each item click recycles
     * it.
     */
    public LinkLongClickMenu(Context context, String url, String title, String localPageUrl, Bitmap bitmap) {
        this.context = context;
        this.linkUrl = url;
        this.pageTitle = title;
        this.pageUrl = localPageUrl;
        BitmapHolder.setBitmap(bitmap);
        initMenu(context);
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    private void initMenu(Context mContext) {
        inflater = LayoutInflater.from(mContext);
        menuView = inflater.inflate(R.layout.menu_longclick_link, null);
        menuView.findViewById(R.id.item_open_back_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_open_new_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_save_page_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_copy_link_text_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_copy_link_ll).setOnClickListener(this);

        // 150 by 180 dp converted to pixels, sized for the five menu rows.
        this.setWidth(DisplayUtils.dip2px(mContext, 150));
        this.setHeight(DisplayUtils.dip2px(mContext, 180));
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.white)));
        this.setContentView(menuView);
    }

    private void openBackgroundTab() {
        // Only the third argument differs from openNewTab: here it is false, there it is true, and
        // the second is false in both.
        TabViewManager.getInstance().addTab(linkUrl, false, false);
    }

    private void openNewTab() {
        TabViewManager.getInstance().addTab(linkUrl, false, true);
    }

    private void copyLinkText() {
        copyText(linkText);
    }

    private void copyUrl() {
        copyText(linkUrl);
    }

    private void copyText(String text) {
        // Null or empty text leaves the clipboard unchanged.
        if (text == null || text.length() <= 0) {
            return;
        }
        // The clipboard service comes from the application context, not from the menu's context.
        ClipboardManager cm = (ClipboardManager) JuziApp.getInstance().getSystemService(
                Context.CLIPBOARD_SERVICE);
        if (!TextUtils.isEmpty(text)) {
            // A clip with no label and only the plain text becomes the primary clip, replacing
            // what was there.
            ClipData clip = ClipData.newPlainText(null, text);
            cm.setPrimaryClip(clip);
        }
    }

}
