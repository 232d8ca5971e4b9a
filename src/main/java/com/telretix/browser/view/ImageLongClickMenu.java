/*
 * Popup menu for a long-pressed image, offering to view, download or share one image URL. The
 * constructor stores the URL, puts the bitmap in the shared BitmapHolder and builds a fixed-size
 * focusable popup. Each item click closes the popup, runs one action and then asks BitmapHolder to
 * recycle the bitmap. Sharing sends the URL as plain text through the system chooser.
 */
package com.telretix.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.telretix.browser.cropedit.BitmapHolder;
import com.telretix.browser.download.DownloadHelper;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

import java.util.HashMap;
import java.util.Map;

public class ImageLongClickMenu extends PopupWindow implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private View menuView;
    private String imageUrl;

    /**
     * Of the arguments, only url and bitmap are kept; title and localPageUrl are accepted and not
     * used here.
     */
    public ImageLongClickMenu(Context context, String url, String title, String localPageUrl, Bitmap bitmap) {
        this.context = context;
        this.imageUrl = url;
        // The bitmap stays in the static holder while the menu is open and is recycled after
        // whichever item is chosen.
        BitmapHolder.setBitmap(bitmap);
        initMenu(context);
    }

    @SuppressLint("InflateParams")
    private void initMenu(Context mContext) {
        inflater = LayoutInflater.from(mContext);
        menuView = inflater.inflate(R.layout.menu_longclick_img, null);
        menuView.findViewById(R.id.item_view_img_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_download_img_ll).setOnClickListener(this);
        menuView.findViewById(R.id.item_share_img_ll).setOnClickListener(this);
        // The popup is 120 by 140 dp, converted to pixels for the screen density, so the menu
        // layout has to fit that box.
        this.setWidth(DisplayUtils.dip2px(mContext, 120));
        this.setHeight(DisplayUtils.dip2px(mContext, 140));
        // Focusable, so the popup takes key input while it is shown.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.white)));
        this.setContentView(menuView);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> pageAnaLytics = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.item_view_img_ll:
                dismiss();
                // View replaces the page in the current tab with the image URL itself.
                TabViewManager.getInstance().getCurrentTab().loadUrl(imageUrl, 0);
                BitmapHolder.recycleBitmap();
                pageAnaLytics.put("web_longpress_menu_key", "longpress_viewimage_click");
                break;
            case R.id.item_download_img_ll:
                dismiss();
                // The download is given the current page URL together with the image URL.
                DownloadHelper.startDownload(TabViewManager.getInstance().getCurrentUrl(), imageUrl);
                BitmapHolder.recycleBitmap();
                pageAnaLytics.put("web_longpress_menu_key", "longpress_saveimage_click");
                break;
            case R.id.item_share_img_ll:
                dismiss();
                shareImage();
                BitmapHolder.recycleBitmap();
                pageAnaLytics.put("web_longpress_menu_key", "longpress_shareimage_click");
                break;
            default:
                break;
        }
    }

    private void shareImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The shared text is the share_img label, the image URL, a space, and then the share_from
        // label followed by the app name.
        intent.putExtra(
                Intent.EXTRA_TEXT,
                context.getResources().getString(R.string.share_img)
                + imageUrl
                + " "
                + context.getResources().getString(R.string.share_from)
                + context.getResources().getString(R.string.app_name));
        intent.setType("text/plain");
        // Wrapping the intent in a chooser lets the user pick the target app each time, with the
        // share string as the title.
        context.startActivity(Intent.createChooser(intent,
                context.getResources().getString(R.string.share)));
    }

}
