/*
 * A row that shows a logo's title, description and icon, with an add button whose selected state
 * marks a logo that LogoManager already holds. The icon comes from a local file or a saved
 * download; when neither exists, a default shows while Volley fetches the image. Tapping the row
 * opens the url in the activity's PreviewView. Tapping add adds the logo while fewer than 20
 * exist, or opens the preview if the logo is already added.
 */
package com.telretix.browser.homepage.customlogo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.network.VolleyHolder;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.RepeatGuard;
import com.telretix.browser.utils.SecurityUtil;
import com.telretix.browser.utils.UrlUtils;
import com.ixnovel.browser.R;

import java.util.HashMap;
import java.util.Map;

public class RecommendItem extends RelativeLayout implements View.OnClickListener {
    String tag = "RecommendItem";
    private TextView titleView;
    private TextView describeView;
    private ImageView addButton;
    /**
     * Mirrors the add button's selected state and decides in onClick whether add adds the logo or
     * previews it.
     */
    private boolean added;
    CustomLogoInfo itemInfo;
    ImageView iconView;

    public RecommendItem(Context context) {
        this(context, null);
    }

    public RecommendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_recommend, this);
        // The fixed id lets onClick tell a tap on the row from a tap on the add button.
        setId(R.id.item_recommend_root);
        titleView = (TextView) findViewById(R.id.tv_title);
        describeView = (TextView) findViewById(R.id.tv_describe);
        addButton = (ImageView) findViewById(R.id.btn_add);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Setting even a null listener makes the button area clickable, so taps beside the add
        // icon are swallowed instead of opening the preview.
        findViewById(R.id.rl_btn).setOnClickListener(null);
    }

    public void bindItem(CustomLogoInfo info) {
        this.itemInfo = info;
        // A null info leaves the views showing whatever they held before.
        if (itemInfo != null) {
            if (!TextUtils.isEmpty(itemInfo.title)) {
                titleView.setText(itemInfo.title);
            } else {
                titleView.setText("");
            }
            if (!TextUtils.isEmpty(itemInfo.describe)) {
                describeView.setText(itemInfo.describe);
            } else {
                describeView.setText("");
            }
            if (!TextUtils.isEmpty(itemInfo.url)) {
                // The added state is looked up by url in LogoManager on each bind, so it reflects
                // adds made elsewhere.
                if (LogoManager.getInstance().isAdded(itemInfo.url)) {
                    addButton.setSelected(true);
                    added = true;
                } else {
                    added = false;
                    addButton.setSelected(false);
                }
            }
            loadIcon();
        }
    }

    private void loadIcon() {
        if (itemInfo != null && !TextUtils.isEmpty(itemInfo.url)) {
            // Local icons are shrunk to 20dp and read from the app's files dir under icon, with a
            // file name derived from the url; a missing file shows the default icon.
            if (itemInfo.localIcon) {
                RelativeLayout.LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
                lp.width = DisplayUtils.dp2px(getContext(), 20.0F);
                lp.height = DisplayUtils.dp2px(getContext(), 20.0F);
                iconView.setLayoutParams(lp);
                String localPath = String.format("%s/%s/%s", getContext().getFilesDir().toString(), "icon",
                        UrlUtils.toFileName(itemInfo.url));

                Bitmap bitmap = FileUtils.loadBitmap(localPath);
                if (bitmap != null) {
                    iconView.setImageBitmap(bitmap);
                } else {
                    iconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_default));
                }
            } else {
                //显示在线推荐的icon
                String savePath = CustomLogoPath.getPath(SecurityUtil.getMD5(itemInfo.imageUrl));
                // Online icons are saved under the md5 of the image url, so a saved copy skips the
                // download.
                Bitmap bitmap = FileUtils.loadBitmap(savePath);
                if (bitmap != null) {
                    iconView.setImageBitmap(bitmap);
                } else {
                    if (iconView != null) {
                        // The default icon shows until a download, if one is sent, replaces it.
                        iconView.setImageResource(R.drawable.logo_default);
                    }
                    // The page url and the image url go to the callback together with this row.
                    final String id = itemInfo.url;
                    final String url = itemInfo.imageUrl;

                    // 图片地址无法解析出host时不发请求
                    try {
                        // getHost returns null for a url with no host, so hashCode throws and the
                        // method returns; e.g. a relative path such as icons/a.png sends no
                        // request, and a null image url also throws here.
                        Uri.parse(itemInfo.imageUrl).getHost().hashCode();
                    } catch (Exception e) {
                        return;
                    }

                    // Zero max width and height leave the image unscaled, and RGB_565 decodes at
                    // two bytes a pixel.
                    ImageRequest request = new ImageRequest(itemInfo.imageUrl, new RecommendIconCallback(this, id, url),
                            0, 0, Bitmap.Config.RGB_565, new RecommendIconErrorListener(this));
                    VolleyHolder.getInstance().getRequestQueue().add(request);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before either branch runs.
        if (RepeatGuard.isRepeatedCall()) {
            return;
        }
        switch (v.getId()) {
            case R.id.item_recommend_root:
                openPreview();
                break;
            case R.id.btn_add:
                if (!added) {
                    // Notified on every add tap, including one that then hits the limit.
                    ConfigManager.getInstance().notifyLogoClick();

                    int count = LogoManager.getInstance().getLogoCount();
                    // The limit is 20 logos; e.g. at 19 the add goes through and the count reaches
                    // 20, after which each add tap shows the tip toast.
                    if (count < 20) {
                        added = true;
                        addButton.setSelected(true);
                        // The button is selected before addLogo runs, so the row shows as added at
                        // once.
                        LogoManager.getInstance().addLogo(itemInfo.id, itemInfo.title, itemInfo.url);
                        // 添加logo的nav_id统计
                        if (!itemInfo.localIcon) {
                            Map<String, String> data = new HashMap<String, String>();
                            data.put("nav_id", String.valueOf(itemInfo.id));
                        }
                    } else {
                        CustomToast.getInstance().show(R.string.edit_logo_max_tip);
                    }
                } else {
                    openPreview();
                }
                break;
        }
    }

    private void openPreview() {
        // Casts the context to Activity, so this row must live in an activity; the panel is found
        // by id and shown only if it is a PreviewView.
        View view = ((Activity) this.getContext()).findViewById(R.id.preview_view);
        if (view != null && view instanceof PreviewView) {
            view.setVisibility(View.VISIBLE);
            ((PreviewView) view).loadPreview(itemInfo.url);
        }
    }
}
