/*
 * Title bar view built from the common_title_bar layout, with a back button, a title, one
 * right-side setting control and left, middle and right containers whose content callers can
 * replace. The title can come from the XML text attribute. When the context is an Activity, the
 * back button gets a BackClickListener. The settingType field is shared state: setSettingTxt and
 * setSettingImg switch it, and getRightButton, setSettingVisible and setOnSettingListener act only
 * on the view it selects, so the type must be chosen before listeners are attached. The top
 * spacer's height comes from AppConfig.statusBarHeight, which is worked out once and stored
 * through ConfigWrapper.
 */
package com.telretix.browser.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.UIUtils;
import com.ixnovel.browser.R;

public class CommonTitleBar extends LinearLayout {

    private ImageView backButton;

    private TextView titleView;

    private TextView settingTextView;

    private ImageView settingImageView;

    private ImageView redPointView;

    private View titleBarRoot;

    private View titleBarShadow;

    private String title;

    /**
     * Defaults to text, so before any setSettingTxt or setSettingImg call the right button and
     * setting listener refer to the text view.
     */
    private SettingType settingType = SettingType.SETTING_TYPE_TEXT;

    private View statusBarView;

    public CommonTitleBar(Context context) {
        super(context);
        initView();
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before initView so initView can apply the title once titleView exists.
        title = UIUtils.getTextAttribute(context, attrs);
        initView();
    }

    private void initView() {
        Context context = getContext();
        inflate(context, R.layout.common_title_bar, this);
        backButton = (ImageView) findViewById(R.id.common_img_back);
        titleView = (TextView)findViewById(R.id.common_tv_title);
        settingTextView = (TextView)findViewById(R.id.common_tv_setting);
        settingImageView = (ImageView)findViewById(R.id.common_img_setting);
        redPointView = (ImageView)findViewById(R.id.common_red_point);
        titleBarRoot = findViewById(R.id.common_titlebar_root);
        titleBarShadow = findViewById(R.id.common_title_bar_shadow);
        statusBarView = findViewById(R.id.common_titlebar_status_bar);
        titleBarRoot.setBackgroundResource(R.drawable.navigation_top_bg);

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Without an Activity context the back button has no listener until setOnBackListener is
        // called.
        if (context instanceof Activity) {
            setOnBackListener(new BackClickListener(this, context));
        }
        // Runs with the full-screen flag as it is at construction; callers can call it again when
        // the flag changes.
        updateStatusBarHeight(ConfigManager.getInstance().isFullScreen());
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setRedPointVisibility(int visibility) {
        redPointView.setVisibility(visibility);
    }

    private void setSettingType(SettingType settingType) {
        this.settingType = settingType;
    }

    public void setRedPointResource(int resId) {
        redPointView.setImageResource(resId);
    }

    public void setRedPointDrawable(Drawable drawable) {
        redPointView.setImageDrawable(drawable);
    }

    public void setMiddleView(View view) {
        setContainerView(R.id.common_ll_middle, view);
    }

    public void setMiddleView(int layoutResId) {
        setContainerLayout(R.id.common_ll_middle, layoutResId);
    }

    public void setLeftView(View view) {
        setContainerView(R.id.common_ll_left, view);
    }

    public void setLeftView(int layoutResId) {
        setContainerLayout(R.id.common_ll_left, layoutResId);
    }

    public void setRightView(View view) {
        setContainerView(R.id.common_ll_right, view);
    }

    public void setRightView(int layoutResId) {
        setContainerLayout(R.id.common_ll_right, layoutResId);
    }

    /**
     * Removing the old children first means repeated calls replace the content instead of stacking
     * views.
     */
    private void setContainerView(int containerId, View view) {
        ViewGroup vg = (ViewGroup) findViewById(containerId);
        vg.removeAllViews();
        vg.addView(view);
    }

    private void setContainerLayout(int containerId, int layoutResId) {
        ViewGroup vg = (ViewGroup) findViewById(containerId);
        vg.removeAllViews();
        inflate(getContext(), layoutResId, vg);
    }

    private ImageView getBackImageView() {
        return backButton;
    }
    
    /**
     * The result follows settingType whether or not that view is visible.
     */
    public View getRightButton() {
        View right;

        switch (settingType) {
            case SETTING_TYPE_IMG:
                right = settingImageView;
                break;

            case SETTING_TYPE_TEXT:
                right = settingTextView;
                break;

            default:
                right = null;
                break;
        }
        
        return right;
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setSettingVisible(boolean value) {
        // Both are hidden first so at most one setting view shows, and passing false leaves both
        // hidden whatever the type.
        settingImageView.setVisibility(GONE);
        settingTextView.setVisibility(GONE);
        if(value) {
            switch (settingType) {
                case SETTING_TYPE_IMG:
                    settingImageView.setVisibility(VISIBLE);
                    break;
                case SETTING_TYPE_TEXT:
                    settingTextView.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    public void setBackVisible(boolean value) {
        backButton.setVisibility(value ? VISIBLE : GONE);
    }

    public void setSettingTxt(int textResId) {
        // The type is set before setSettingVisible so that the matching view is the one made
        // visible.
        setSettingType(SettingType.SETTING_TYPE_TEXT);
        setSettingVisible(true);
        settingTextView.setText(textResId);
    }

    public void setSettingTxt(CharSequence text) {
        setSettingType(SettingType.SETTING_TYPE_TEXT);
        setSettingVisible(true);
        settingTextView.setText(text);
    }

    public void setSettingImg(int imageResId) {
        setSettingType(SettingType.SETTING_TYPE_IMG);
        setSettingVisible(true);
        settingImageView.setImageResource(imageResId);
    }

    public void setSettingImg(Drawable drawable) {
        setSettingType(SettingType.SETTING_TYPE_IMG);
        setSettingVisible(true);
        settingImageView.setImageDrawable(drawable);
    }

    public void setOnBackListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
    
    /**
     * Only the view for the current type gets the listener, so a later switch from text to image
     * leaves the image view without it unless this is called again.
     */
    public void setOnSettingListener(OnClickListener listener) {
        switch (settingType) {
            case SETTING_TYPE_IMG:
                settingImageView.setOnClickListener(listener);
                break;
            case SETTING_TYPE_TEXT:
                settingTextView.setOnClickListener(listener);
                break;
        }
    }

    /**
     * One listener serves both buttons; it can tell them apart by comparing the clicked id with
     * getLeftButtonId and getRightButtonId.
     */
    public void setOnButtonListener(OnClickListener listener) {
        setOnBackListener(listener);
        setOnSettingListener(listener);
    }

    public int getLeftButtonId() {
        return getBackImageView().getId();
    }
    
    public int getRightButtonId() {
        View right = getRightButton();
        // Gives 0 when getRightButton returns null.
        return (null == right) ? 0: right.getId();
    }

    public void updateStatusBarHeight(boolean fullScreen) {
        // Resolve the status bar height once: from the window frame, then the saved config, then the device
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && AppConfig.statusBarHeight == 0) {
            Rect frame = new Rect();
            // This branch needs the bar's context to be an Activity.
            Activity activity = (Activity) titleBarRoot.getContext();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // A top of 0 counts as unknown, so the stored value and then the device value are
            // tried instead.
            if (frame.top != 0) {
                AppConfig.statusBarHeight = frame.top;
                // The measured height is saved so that a later run can read it back without
                // measuring.
                ConfigWrapper.putInt("STATUS_BAR_HEIGHT", AppConfig.statusBarHeight);
                ConfigWrapper.commit();
            } else {
                int statusBarHeight = ConfigWrapper.getInt("STATUS_BAR_HEIGHT", 0);
                if (statusBarHeight != 0) {
                    // A value read from storage is not saved again.
                    AppConfig.statusBarHeight = statusBarHeight;
                } else {
                    statusBarHeight = DeviceInfo.getStatusBarHeight((Activity)getContext());
                    // If every source gives 0, AppConfig.statusBarHeight stays 0 and the next call
                    // tries again.
                    if (statusBarHeight != 0) {
                        AppConfig.statusBarHeight = statusBarHeight;
                        ConfigWrapper.putInt("STATUS_BAR_HEIGHT", AppConfig.statusBarHeight);
                        ConfigWrapper.commit();
                    }
                }
            }
        }

        // Full screen collapses the spacer to 0 on every SDK level.
        if (fullScreen) {
            LayoutParams layoutParams = (LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = 0;
            statusBarView.setLayoutParams(layoutParams);
        } else {
            // On SDK 18 and below, the spacer keeps its layout height. Otherwise it takes
            // AppConfig.statusBarHeight, e.g. 72 gives a 72 px spacer.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                LayoutParams layoutParams = (LayoutParams) statusBarView.getLayoutParams();
                layoutParams.height = AppConfig.statusBarHeight;
                statusBarView.setLayoutParams(layoutParams);
            }
        }
    }
}
