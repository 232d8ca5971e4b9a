/*
 * Shows a popup menu for a long press in a web page. It can view, download or share an image, open
 * a link in a new or background tab, save the page, and copy the link or the selected text. The
 * constructor stores the addresses and text, puts the page bitmap in the static BitmapHolder and
 * builds the view; the popup's height depends on whether selected text remains after whitespace is
 * stripped. Each click dismisses the popup first and then performs its action. Most items then
 * recycle the held bitmap and report a web_longpress_menu statistics event.
 */
package com.telretix.browser.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telretix.browser.JuziApp;
import com.telretix.browser.cropedit.BitmapHolder;
import com.telretix.browser.download.DownloadHelper;
import com.telretix.browser.download.savedpage.SavedPageHelper;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

import java.util.HashMap;
import java.util.Map;

public class WebLongPressMenu extends PopupWindow implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;

    private View menuView;

    /**
     * linkUrl is the pressed link, imageUrl the image source, and pageUrl the page address passed
     * in as homeUrl.
     */
    private String linkUrl;
    private String imageUrl;
    private String pageTitle;
    private String pageUrl;
    /**
     * Overwritten by the stripped form in initView, so a non-null selection is copied without its
     * newlines, tabs and spaces.
     */
    private String selectedText;
    private String referrerUrl;

    /**
     * Parameters map as src to imageUrl, url to linkUrl and homeUrl to pageUrl. The bitmap is
     * handed to BitmapHolder before the view is built.
     */
    public WebLongPressMenu(Context context, String src, String url, String homeUrl, String title, String selectedText, Bitmap bitmap) {
        this.context = context;

        linkUrl = url;
        imageUrl = src;
        pageTitle = title;
        pageUrl = homeUrl;
        this.selectedText = selectedText;

        BitmapHolder.setBitmap(bitmap);

        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, hence the suppressed lint warning; setContentView below
        // attaches it to the popup.
        menuView = inflater.inflate(R.layout.menu_longclick_web_page, null);

        menuView.findViewById(R.id.item_view_img_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_download_img_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_share_img_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_open_back_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_open_new_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_save_page_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_copy_link_text_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_copy_link_ll).setOnClickListener(this);

        // Width is fixed at 150 dp; the height is chosen below from whether the copy-text row
        // shows.
        setWidth(DisplayUtils.dipToPx(context, 150.f));

        LinearLayout layout = (LinearLayout) menuView.findViewById(R.id.item_copy_link_text_ll);
        if (selectedText == null) {
            //将已选的文字隐藏
            layout.setVisibility(View.GONE);
            //菜单高度自适应缩小
            setHeight(DisplayUtils.dipToPx(context, 261.f));
        } else {
            // Only newline, tab and space are removed. Example: "a b" followed by a newline
            // becomes "ab", so the row shows and the menu is 293 dp tall; two spaces and a newline
            // become empty, so the row hides.
            selectedText = selectedText.replaceAll("\n", "");
            selectedText = selectedText.replaceAll("\t", "");
            selectedText = selectedText.replaceAll(" ", "");
            if (selectedText.equals("")) {
                //将已选的文字隐藏
                layout.setVisibility(View.GONE);
                //菜单高度自适应缩小
                setHeight(DisplayUtils.dipToPx(context, 261.f));
            } else {
                // 293 dp leaves room for the extra row, 32 dp more than the 261 dp used without
                // it.
                setHeight(DisplayUtils.dipToPx(context, 293.f));
            }
        }
        // Focusable so the popup takes focus while it is shown.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.white));
        setBackgroundDrawable(dw);
        setContentView(menuView);
    }

    @Override
    public void onClick(View v) {
        // Each branch calls dismiss before acting, so the popup is closed before any other screen
        // or tab opens.
        switch (v.getId()) {
            case R.id.item_view_img_ll:
                dismiss();
                // Views the image by loading its source address into the current tab.
                TabViewManager.getInstance().getCurrentTab().loadUrl(imageUrl, 0);
                Map<String, String> map = new HashMap<String, String>();
                map.put("web_longpress_menu_key", "longpress_viewimage_click");
                StatisticsReporter.reportEventWithParams("web_longpress_menu", map);
                BitmapHolder.recycleBitmap();
                break;
            case R.id.item_download_img_ll:
                dismiss();
                // Passes the page address along with the image address to the downloader.
                DownloadHelper.startDownload(pageUrl, imageUrl);
                BitmapHolder.recycleBitmap();
                map = new HashMap<String, String>();
                map.put("web_longpress_menu_key", "longpress_saveimage_click");
                StatisticsReporter.reportEventWithParams("web_longpress_menu", map);
                break;
            case R.id.item_share_img_ll:
                dismiss();
                shareImage();
                BitmapHolder.recycleBitmap();
                map = new HashMap<String, String>();
                map.put("web_longpress_menu_key", "longpress_shareimage_click");
                StatisticsReporter.reportEventWithParams("web_longpress_menu", map);
                break;
            case R.id.item_open_new_ll:
                dismiss();
                // The two open items differ only in the last openUrl argument: true for the
                // new-tab item, false for the background item.
                TabViewManager.getInstance().openUrl(linkUrl, false, true);
                BitmapHolder.recycleBitmap();
                map = new HashMap<String, String>();
                map.put("web_longpress_menu_key", "longpress_openinnewtab_click");
                StatisticsReporter.reportEventWithParams("web_longpress_menu", map);
                break;
            case R.id.item_open_back_ll:
                dismiss();
                TabViewManager.getInstance().openUrl(linkUrl, false, false);
                BitmapHolder.recycleBitmap();
                suppressAdToast();
                map = new HashMap<String, String>();
                map.put("web_longpress_menu_key", "longpress_openinbackground_click");
                StatisticsReporter.reportEventWithParams("web_longpress_menu", map);
                break;
            case R.id.item_save_page_ll:
                dismiss();
                // Saving the page recycles the bitmap but reports no statistics event.
                SavedPageHelper.savePage(context, pageUrl, pageTitle);
                BitmapHolder.recycleBitmap();
                break;
            case R.id.item_copy_link_ll:
                dismiss();
                // The toast shows before copying; copyToClipboard skips a null or empty link
                // without any message.
                CustomToast.getInstance().show(R.string.toast_copy_link);
                copyToClipboard(linkUrl);
                BitmapHolder.recycleBitmap();
                map = new HashMap<String, String>();
                map.put("web_longpress_menu_key", "longpress_copylink_click");
                StatisticsReporter.reportEventWithParams("web_longpress_menu", map);
                break;
            case R.id.item_copy_link_text_ll:
                dismiss();
                // A null selection only shows the no-text toast, with no copy, recycle or report.
                // An empty stripped selection cannot be clicked here because its row is GONE.
                if (selectedText == null) {
                    CustomToast.getInstance().show(R.string.toast_copy_no_text);
                } else {
                    CustomToast.getInstance().show(R.string.toast_copy_link_text);
                    copyToClipboard(selectedText);
                    BitmapHolder.recycleBitmap();
                    map = new HashMap<String, String>();
                    map.put("web_longpress_menu_key", "longpress_copyword_click");
                    StatisticsReporter.reportEventWithParams("web_longpress_menu", map);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shares the image address as plain text, not the bitmap. The text joins share_img, the
     * address, a space, share_from and app_name, and a chooser titled with the share string picks
     * the target app.
     */
    private void shareImage() {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_img) + imageUrl + " " + context.getResources().getString(R.string.share_from) + context.getResources().getString(R.string.app_name));
        share_intent.setType("text/plain");
        context.startActivity(Intent.createChooser(share_intent, context.getResources().getString(R.string.share)));
    }

    /**
     * Passes false to ConfigManager's ad-toast notification; it is called only after a link opens
     * in the background.
     */
    private void suppressAdToast() {
        ConfigManager.getInstance().notifyAdToast(false);
    }

    /**
     * Copies through the application context's clipboard service with a null label; null or empty
     * input leaves the clipboard unchanged.
     */
    private void copyToClipboard(String url) {
        if (url != null && url.length() > 0) {
            ClipboardManager clipboard = (ClipboardManager) JuziApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(url)) {
                ClipData clipData = ClipData.newPlainText(null, url);
                clipboard.setPrimaryClip(clipData);
            }
        }
    }

    public void setReferrerUrl(String referrerUrl) {
        this.referrerUrl = referrerUrl;
    }

}
