/*
 * Bottom slide-up function menu inflated from a ViewStub. It has toggles for no-image mode,
 * privacy, fullscreen, screen lock and read mode, plus doodle and QR code actions. initViews must
 * run once first; until then show and hide do nothing, isShown is false, and the button fields are
 * null. show refreshes the icons from ConfigManager and slides the panel in, and hide slides it
 * out with a FunctionMenuHideListener attached. Each setting button hides the menu and then
 * changes the matching ConfigManager value, while the QR action uses the bitmap given earlier
 * through setScreenshot.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.telretix.browser.activity.WebSiteQrcodeActivity;
import com.telretix.browser.callback.MenuActions;
import com.telretix.browser.cropedit.BitmapHolder;
import com.telretix.browser.cropedit.CropEditActivity;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.plugins.PluginManager;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.ScreenshotUtils;
import com.ixnovel.browser.R;

/**
 * 从底部滑出的功能菜单
 */
public class FunctionMenu implements View.OnClickListener {

    /**
     * Host activity: it must contain the function_layout ViewStub, and it is also used to load
     * animations, change orientation and start activities.
     */
    private Activity activity;

    /**
     * Receives image mode changes, and is also handed to the no-image type selector.
     */
    private MenuActions callback;
    /**
     * Created and initialised on the first no-image tap, then reused for later taps.
     */
    private NoImgTypeSelector noImageMenu;

    /**
     * Inner panel that both slide animations run on; show only toggles the outer menuView's
     * visibility.
     */
    private View menuContainer;
    /**
     * Inflated root; it stays null until initViews, and show, hide and isShown check it for that
     * reason.
     */
    View menuView;

    private TextView noImgModeButton; // 无图模式
    private TextView privacyModeButton; // 隐私模式
    private TextView fullscreenButton; // 全屏
    private TextView screenLockButton; // 锁屏
    private TextView paintButton; // 涂鸦
    private TextView readModeButton; // 阅读模式
    private TextView qrcodeButton; // 生成二维码

    /**
     * Both animations are loaded on the first show or hide and reused after that.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * 二维码用到的截图
     */
    private Bitmap screenshot;

    public FunctionMenu(Activity activity, MenuActions callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A ViewStub can be inflated only once, so this must run a single time. The menu starts GONE
     * until show is called.
     */
    public void initViews() {
        View stub = activity.findViewById(R.id.function_layout);
        menuView = ((ViewStub) stub).inflate();
        menuView.setVisibility(View.GONE);

        noImgModeButton = (TextView) menuView.findViewById(R.id.btn_no_img_mode);
        privacyModeButton = (TextView) menuView.findViewById(R.id.btn_privacy_mode);
        fullscreenButton = (TextView) menuView.findViewById(R.id.btn_fullscreen);
        screenLockButton = (TextView) menuView.findViewById(R.id.btn_screen_lock);
        paintButton = (TextView) menuView.findViewById(R.id.btn_paint);
        readModeButton = (TextView) menuView.findViewById(R.id.btn_read_mode);
        qrcodeButton = (TextView) menuView.findViewById(R.id.btn_create_qrcode);

        initLayout();

        noImgModeButton.setOnClickListener(this);
        privacyModeButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        screenLockButton.setOnClickListener(this);
        paintButton.setOnClickListener(this);
        readModeButton.setOnClickListener(this);
        qrcodeButton.setOnClickListener(this);
        // Taps on the root outside the panel close the menu. The panel also gets this listener, so
        // taps inside it land in the default case and are not passed through to the root.
        menuView.findViewById(R.id.root_function_view).setOnClickListener(this);
        menuContainer = menuView.findViewById(R.id.ll_function);
        menuContainer.setOnClickListener(this);

        refreshStates();
    }

    private void initLayout() {
    }

    /**
     * Icon states come straight from ConfigManager; any nonzero image mode counts as no-image.
     */
    private void refreshStates() {
        updateNoImageIcon(ConfigManager.getInstance().getImageMode() != 0);
        updatePrivacyIcon(ConfigManager.getInstance().isPrivacyMode());
        updateFullscreenIcon(ConfigManager.getInstance().isFullScreen());
        updateScreenLockIcon(ConfigManager.getInstance().isScreenLock());
        updateReadModeIcon(ConfigManager.getInstance().isReadModeEnabled());
    }

    public void show() {
        if (menuView != null) {
            // Icons are refreshed on every show, so they match the current config even if it
            // changed while the menu was hidden.
            refreshStates();
            initLayout();
            menuView.setVisibility(View.VISIBLE);

            if (showAnimation == null) {
                showAnimation = AnimationUtils.loadAnimation(activity, R.anim.menu_slide_in_from_bottom);
            }
            menuContainer.startAnimation(showAnimation);
        }
    }

    public void hide() {
        if (menuView != null) {
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.menu_slide_out_to_bottom);
            }
            menuContainer.startAnimation(hideAnimation);
            // The listener is attached just after startAnimation, within the same UI-thread call
            // and so before the animation's first frame runs. Each hide replaces the previous
            // listener on the shared animation. menuView itself stays VISIBLE here.
            hideAnimation.setAnimationListener(new FunctionMenuHideListener(this));

        }
    }

    public boolean isShown() {
        // View.isShown is true only when the view and all its ancestors are visible and the view
        // is attached to a window.
        return menuView != null && menuView.isShown();
    }

    /**
     * true selects menu_no_img_off and false selects menu_no_img_on; the other update methods map
     * their flags the same way, with read mode using read_mode_closed for true. Like the others,
     * this may only be called after initViews.
     */
    public void updateNoImageIcon(boolean noImage) {
        if (noImage) {
            noImgModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_no_img_off, 0, 0);
        } else {
            noImgModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_no_img_on, 0, 0);
        }
    }

    public void updatePrivacyIcon(boolean privacy) {
        if (privacy) {
            privacyModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_privacy_off, 0, 0);
        } else {
            privacyModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_privacy_on, 0, 0);
        }
    }

    public void updateFullscreenIcon(boolean fullscreen) {
        if (fullscreen) {
            fullscreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_fullscreen_off, 0, 0);
        } else {
            fullscreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_fullscreen_on, 0, 0);
        }
    }

    public void updateScreenLockIcon(boolean screenLock) {
        if (screenLock) {
            screenLockButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_screen_lock_off, 0, 0);
        } else {
            screenLockButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_screen_lock_on, 0, 0);
        }
    }

    public void updateReadModeIcon(boolean readMode) {
        if (readMode) {
            readModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_mode_closed, 0, 0);
        } else {
            readModeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_mode_used, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In image mode 0 the type selector opens so a no-image mode can be picked. Any
            // nonzero mode is reset to 0 through the callback, and a toast is shown.
            case R.id.btn_no_img_mode:  //无图模式
                hide();
                if (noImageMenu == null) {
                    noImageMenu = new NoImgTypeSelector(activity, callback);
                    noImageMenu.initViews();
                }
                if (ConfigManager.getInstance().getImageMode() == 0) {
                    noImageMenu.showTypeSelector();
                } else {
                    callback.setImageMode(0);
                    CustomToast.getInstance().show(R.string.no_img_mode_off);
                }

                reportClick("\u65e0\u56fe\u6a21\u5f0f");
                break;

            case R.id.btn_privacy_mode: //隐私模式
                //关闭菜单
                hide();
                // Flips the stored privacy flag; the icon changes on the next show through
                // refreshStates.
                reportClick("\u9690\u79c1\u6a21\u5f0f");
                //更新配置
                boolean privacyOpen = ConfigManager.getInstance().isPrivacyMode();
                ConfigManager.getInstance().setPrivacyMode(!privacyOpen);
                break;

            case R.id.btn_fullscreen: //全屏
                hide();
                boolean fullscreen = ConfigManager.getInstance().isFullScreen();
                ConfigManager.getInstance().setFullScreen(!fullscreen);
                break;

            case R.id.btn_screen_lock: //锁屏
                hide();
                boolean lock = ConfigManager.getInstance().isScreenLock();
                ConfigManager.getInstance().setScreenLock(!lock);

                // lock holds the value from before the toggle, so !lock means the screen was just
                // locked and the orientation is pinned to portrait. Unlocking releases it to
                // UNSPECIFIED.
                if (!lock) { // 屏幕锁定
                    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                break;

            case R.id.btn_paint: //涂鸦
                // The menu is set GONE directly, without the hide animation, before the screen is
                // captured. The bitmap already in BitmapHolder is recycled before the new capture
                // is stored there and CropEditActivity is started.
                menuView.setVisibility(View.GONE);
                BitmapHolder.recycleBitmap();
                Bitmap bm = ScreenshotUtils.captureScreen(activity, true, true);

                BitmapHolder.setBitmap(bm);
                Intent intent = new Intent(activity, CropEditActivity.class);
                activity.startActivity(intent);

                break;

            case R.id.btn_read_mode: //阅读模式
                hide();
                boolean readMode;
                // setReadMode gets 2 when turning read mode on and 0 when turning it off.
                if (!ConfigManager.getInstance().isReadModeEnabled()) {
                    TabViewManager.getInstance().getCurrentTab().setReadMode(2);
                    readMode = true;
                } else {
                    TabViewManager.getInstance().getCurrentTab().setReadMode(0);
                    readMode = false;
                }
                // The flag is stored after the tab change, and toggleReaderMode then reads it back
                // from ConfigManager, so both get the new value.
                ConfigManager.getInstance().setReadModeEnabled(readMode);
                PluginManager.getInstance().toggleReaderMode(ConfigManager.getInstance().isReadModeEnabled());
                break;

            case R.id.btn_create_qrcode:

                // Passes the bitmap last given to setScreenshot, or null if none was ever set.
                hide();
                reportClick("\u751f\u6210\u4e8c\u7ef4\u7801");
                // 跳转
                WebSiteQrcodeActivity.start(activity, TabViewManager.getInstance().getCurrentUrl(),
                        TabViewManager.getInstance().getCurrentTitle(), screenshot);
                break;
            case R.id.root_function_view:
                hide();
                break;
            default:
                break;
        }
    }

    private void reportClick(String name) {
    }

    /**
     * The bitmap is stored only for the QR action; this class never recycles it.
     */
    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }

}
