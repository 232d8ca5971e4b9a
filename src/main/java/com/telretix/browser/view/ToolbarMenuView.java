/*
 * Bottom menu panel shown over the browser. Its layout is inflated on demand by inflateMenu; after
 * that, show and hide play slide and fade animations on the menu area and the background and
 * notify an EnterExitCallback. Button clicks either call MenuActions directly or queue a small
 * runnable with a short delay, and then hide the panel. A FunctionMenu, created on first use, can
 * sit above the panel; while it shows, isShown reports true and hide closes only that menu.
 * Touches that reach this view outside the buttons hide the panel.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.callback.EnterExitCallback;
import com.telretix.browser.callback.MenuActions;
import com.telretix.browser.common.config.ListState;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.RepeatGuard;
import com.ixnovel.browser.R;

/**
 * 底部菜单界面
 */
public class ToolbarMenuView extends RelativeLayout implements View.OnClickListener {

    // 底部菜单的各个按钮
    private TextView downloadButton;
    private TextView shareButton;
    private TextView settingButton;
    private TextView refreshButton;
    private TextView quitButton;

    private TextView functionButton;

    private ImageView logoView;
    // 登录文本
    private TextView loginButton;
    /**
     * Receives the share, quit and function menu actions; it must be set through setMenuCallbacks
     * before a click reaches those branches.
     */
    MenuActions menuCallback;
    private TextView addFavoriteButton;
    private TextView favoriteButton;
    /**
     * Created on the first function click and reused afterwards; null until then.
     */
    private FunctionMenu qrMenu;
    private Activity activity;
    /**
     * The part of the layout that slides in and out; the background view only fades.
     */
    private View menuArea;

    private View menuView;
    private View menuBackground;
    private boolean inflated = false;
    private ListState listState;
    /**
     * Gets onEnter from show and onExit from hide.
     */
    private EnterExitCallback shownListener;

    @Override
    public boolean isShown() {
        // Counts the panel as shown while the function menu is up, even if this view itself is
        // hidden.
        if (qrMenu != null && qrMenu.isShown()) {
            return true;
        }
        return super.isShown();
    }

    public ToolbarMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity. It is kept to build FunctionMenu, and in the night mode
        // branch it is cast to BrowserActivity.
        activity = (Activity) context;
    }

    public ToolbarMenuView(Context context) {
        this(context, null);
    }

    public View getMenuArea() {
        return menuArea;
    }

    public View getBackgroundView() {
        return menuBackground;
    }

    public void setShownListener(EnterExitCallback shownListener) {
        this.shownListener = shownListener;
    }

    /**
     * Returns whether the layout has been inflated, not whether the panel is visible.
     */
    public boolean isMenuShown() {
        return this.inflated;
    }

    public void setMenuCallbacks(MenuActions menuCallback, ListState listState) {
        this.menuCallback = menuCallback;
        this.listState = listState;
    }

    /**
     * Must run before show, hide or setMenuBg, since those use the views found here. The setters
     * below do nothing until this has run.
     */
    public void inflateMenu() {
        // Each call inflates view_menu into this layout again.
        LayoutInflater.from(getContext()).inflate(R.layout.view_menu, this);
        // Set before the setter calls at the end of this method, because those setters return
        // early while it is false.
        inflated = true;
        this.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        menuArea = findViewById(R.id.menu_area);
        menuView = findViewById(R.id.menu);
        menuView.setOnClickListener(this);
        menuBackground = findViewById(R.id.menu_background);
        downloadButton = (TextView) findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
        favoriteButton = (TextView) findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(this);
        quitButton = (TextView) findViewById(R.id.btn_quit);
        quitButton.setOnClickListener(this);
        shareButton = (TextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        addFavoriteButton = (TextView) findViewById(R.id.btn_add_favorite);
        addFavoriteButton.setOnClickListener(this);
        settingButton = (TextView) findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(this);
        functionButton = (TextView) findViewById(R.id.btn_function);
        functionButton.setOnClickListener(this);
        refreshButton = (TextView) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        findViewById(R.id.btn_night_mode).setOnClickListener(this);

        loginButton = (TextView) findViewById(R.id.btn_login);
        logoView = (ImageView) findViewById(R.id.menu_logo);
        logoView.setOnClickListener(this);
        setAddFavoriteVisible(BookmarkManager.getInstance().isEmpty());
        // The downloading state comes from the stored HAS_DOWNLOADING_TASK flag, which is false
        // when absent.
        setDownloadingState(ConfigWrapper.getBoolean("HAS_DOWNLOADING_TASK", false));
    }


    public void setAddFavoriteVisible(boolean isWebPage) {
        if (!isMenuShown()) {
            return;
        }
        if (isWebPage) {
        }
    }

    /**
     * Like the other setters, this does nothing until inflateMenu has run.
     */
    public void setAddFavoriteEnabled(boolean enabled) {
        if (!isMenuShown()) {
            return;
        }
        if (enabled) {
            addFavoriteButton.setEnabled(true);
        } else {
            addFavoriteButton.setEnabled(false);
        }
    }


    public void setRefreshEnabled(boolean enabled) {
        if (!isMenuShown()) {
            return;
        }
        if (enabled) {
            refreshButton.setEnabled(true);
        } else {
            refreshButton.setEnabled(false);
        }
    }

    public void setMenuMode(int mode) {
        if (!isMenuShown()) {
            return;
        }
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }

    public void setDownloadingState(boolean haveTask) {
        if (!isMenuShown()) {
            return;
        }
        if (haveTask) {
        }
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that RepeatGuard reports as repeated, so a quick double tap does not run an
        // action twice.
        if (RepeatGuard.isRepeatedCall()) {
            return;
        }
        // A click on the menu view itself, registered in inflateMenu, matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_share:
                menuCallback.onShare();
                hide();
                break;
            case R.id.btn_refresh:
                // The hide is started before the current tab is reloaded.
                hide();
                TabViewManager.getInstance().getCurrentTab().reload();
                reportClick("菜单_刷新");
                break;
            case R.id.btn_setting:
                //进入设置
                ThreadManager.postDelayed(new SettingsItemRunnable(this), 10L);
                hide();
                break;
            case R.id.btn_quit:
                menuCallback.onQuit();
                hide();
                break;
            case R.id.btn_privacy_mode:
                //切换隐私模式
                reportClick("隐私模式");
                // Flips the privacy mode flag stored in ConfigManager.
                boolean isPrivacyMode = ConfigManager.getInstance().isPrivacyMode();
                ConfigManager.getInstance().setPrivacyMode(!isPrivacyMode);
                hide();
                break;
            case R.id.btn_add_favorite:
                ThreadManager.postDelayed(new FavoriteItemRunnable(this), 10L);
                hide();
                break;
            case R.id.btn_favorite:
                ThreadManager.postDelayed(new HistoryItemRunnable(this), 10L);
                hide();
                break;


            case R.id.btn_download:
                // Download is queued with a 50 ms delay, longer than the 10 ms used by the other
                // queued actions.
                ThreadManager.postDelayed(new MenuHideRunnable(this), 50L);
                hide();
                break;
            case R.id.btn_function:
                // Must come before qrMenu.show(). Otherwise hide would see the function menu as
                // shown and close it instead of this menu.
                hide();
                if (qrMenu == null) {
                    // FunctionMenu is built and its views are set up once; later clicks reuse it.
                    qrMenu = new FunctionMenu(activity, menuCallback);
                    qrMenu.initViews();
                }
                qrMenu.show();
                reportClick("功能");
                break;
            case R.id.btn_night_mode:
                // The panel is hidden first, then the brightness panel is opened on the host
                // activity, which must be a BrowserActivity.
                hide();
                ((BrowserActivity) activity).showBrightnessPanel();
                break;
            case R.id.menu_logo:
                ThreadManager.postDelayed(new UserCenterItemRunnable(this), 10L);
                hide();
                break;
            case R.id.menu_background:
                hide();
                break;
        }
    }

    void reportClick(String itemName) {

    }

    /**
     * 点击菜单以外的地方，取消菜单
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch reaching this view while it is visible and not locked starts hide. The event
        // is consumed in every case, so it does not pass to views below.
        if (!touchLocked && getVisibility() == View.VISIBLE) {
            hide();
        }
        return true;
    }

    public void show() {
        // The add-favorite state is refreshed from BookmarkManager on each show.
        setAddFavoriteVisible(BookmarkManager.getInstance().isEmpty());
        final Animation enlarge = AnimationUtils.loadAnimation(getContext(), R.anim.menu_slide_in_from_bottom);
        getMenuArea().startAnimation(enlarge);
        final Animation show = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_menu_in);
        getBackgroundView().startAnimation(show);
        // Made visible in the same call that starts the slide-in and fade-in; onEnter then fires
        // at once, not when the animations end.
        setVisibility(View.VISIBLE);
        if (shownListener != null) {
            shownListener.onEnter();
        }
    }

    /**
     * When true, onTouchEvent still consumes touches but does not hide the panel.
     */
    boolean touchLocked = false;

    public void hide() {
        // While the function menu is open, hide closes only that menu. This menu stays as it is,
        // and onExit is not called.
        if (qrMenu != null && qrMenu.isShown()) {
            qrMenu.hide();
            return;
        }
        LogUtils.logInfo("MenuView", "hide()");
        final Animation small = AnimationUtils.loadAnimation(getContext(), R.anim.menu_slide_out_to_bottom);
        getMenuArea().startAnimation(small);
        final Animation hide = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_menu_out);
        getBackgroundView().startAnimation(hide);
        // The listener sits on the background fade-out, so that animation's end is the one
        // ToolbarMenuAnimationListener receives; visibility is not changed here.
        hide.setAnimationListener(new ToolbarMenuAnimationListener(this));
        // onExit is called as soon as the exit animations start, not when they finish.
        if (shownListener != null) {
            shownListener.onExit();
        }
    }


    public void releaseMenu() {
    }


    public void release() {

    }

    // 设置菜单背景颜色
    public void setMenuBg(int color) {
        menuView.setBackgroundColor(color);
    }

    public void setQrCodeBitmap(Bitmap screenshot) {
        // Ignored until the first function click has created the function menu.
        if (qrMenu != null) {
            qrMenu.setScreenshot(screenshot);
        }
    }
}
