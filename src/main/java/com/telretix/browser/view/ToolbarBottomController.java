/*
 * Drives the browser's bottom toolbar by looking up its views in the activity layout, wiring their
 * clicks to a ToolbarMenuCallback and keeping back and forward enablement, the privacy logo and
 * the tab-bar layout in line with settings. It registers itself with ConfigManager as an observer,
 * and setBoolean and setInt react to the PRIVACY_MODE and TOOLBAR_POS keys. The ActionCallback
 * methods show or hide the toolbar, with toolbarShown shared with ToolbarBottomAnimationListener,
 * which completes the animated hide. ToolbarMenuShownListener, attached to the menu view, swaps
 * the menu and done views. Every view field is filled by initViews, which the constructor runs
 * first.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.common.config.ListState;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.callback.ActionCallback;
import com.telretix.browser.callback.MenuActions;
import com.telretix.browser.callback.PreferenceWriter;
import com.telretix.browser.callback.TabBarController;
import com.telretix.browser.callback.ToolbarMenuCallback;
import com.telretix.browser.impl.BigScreenController;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.setting.SettingActivity;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

public class ToolbarBottomController implements View.OnClickListener, ActionCallback, PreferenceWriter {

    private Activity activity;
    private View backwardButton;
    private View backwardContainer;
    private View forwardButton;
    private View forwardContainer;
    private View shareButton;
    private View myTaskButton;
    private View myHomeButton;

    private View multiWindowContainer;
    private View homeContainer;
    private View menuContainer;

    private View menuDoneContainer;
    private View skinContainer;
    private View shareContainer;

    private View blankAreaLeft;
    private View blankAreaRight;
    private View middleArea;

    View toolbarBottom;

    View privacyLogo;

    View menuShownView;
    View menuDoneView;
    private View menuDoneButton;

    private ImageView multiWindowIcon;

    private ToolbarMenuCallback toolbarMenuCallback;
    private SearchFrame searchFrame;
    private ToolbarMenuView toolbarMenuView;
    private ListState themeProvider;

    /**
     * Gates the rl_menu click: onMenuClick is called only while this is false.
     */
    private boolean menuShown = false;
    /**
     * Together with touchDownX and touchDownY this carries state between onTouchUp calls; the
     * position saved when a touch is rejected becomes the reference for the next one.
     */
    private boolean touchActive = false;
    private float touchDownX;
    private float touchDownY;

    /**
     * True while the toolbar is visible or still animating out. onStart, onStop and onResume set
     * it directly, ToolbarBottomAnimationListener clears it after the onPause animation, and
     * isEnabled returns it. It is package-private so that listener can write it.
     */
    boolean toolbarShown = true;

    private View toolbarMenuItem;
    private MenuActions toolbarActionListener;

    private View bottomTipView;
    private RelativeLayout bottomTipContainer;
    private TextView bottomTipText;
    private TextView bottomTipSettingText;
    private View bottomTipCloseButton;

    /**
     * Arranges the blank left, middle and blank right areas as a tab bar; attached in
     * initLayoutState and driven by TOOLBAR_POS changes and hideTabBar.
     */
    private TabBarController layoutManager = new BigScreenController();

    /**
     * Builds all view references immediately, so the activity's content layout with these ids must
     * already be set; a missing id makes initViews throw NullPointerException.
     */
    public ToolbarBottomController(Activity activity, ToolbarMenuCallback toolbarMenuCallback, SearchFrame searchFrame, ToolbarMenuView toolbarMenuView) {
        this.activity = activity;
        this.toolbarMenuCallback = toolbarMenuCallback;
        this.searchFrame = searchFrame;
        this.toolbarMenuView = toolbarMenuView;
        initViews();
    }

    /**
     * Adds this object as a ConfigManager observer; initViews also does this on each call.
     */
    public void registerObserver() {
        ConfigManager.getInstance().addObserver(this);
    }

    /**
     * Stores the menu action listener and theme provider, then runs initViews again. That
     * re-fetches the views, resets back and forward to disabled, reapplies the layout state and
     * privacy logo, and re-attaches every click listener.
     */
    public void setMenuActions(MenuActions toolbarActionListener, ListState themeProvider) {
        this.toolbarActionListener = toolbarActionListener;
        this.themeProvider = themeProvider;
        initViews();
    }

    private void initViews() {
        toolbarBottom = activity.findViewById(R.id.toolbar_bottom);
        backwardButton = activity.findViewById(R.id.backward);
        backwardContainer = activity.findViewById(R.id.rl_backward);
        forwardButton = activity.findViewById(R.id.forward);
        forwardContainer = activity.findViewById(R.id.rl_forward);

        homeContainer = activity.findViewById(R.id.rl_home);
        menuContainer = activity.findViewById(R.id.rl_menu);

        multiWindowContainer = activity.findViewById(R.id.rl_multiwindow);

        multiWindowIcon = (ImageView) multiWindowContainer.findViewById(R.id.iv_multi);

        blankAreaLeft = activity.findViewById(R.id.blank_area_left);
        blankAreaRight = activity.findViewById(R.id.blank_area_right);
        middleArea = activity.findViewById(R.id.area_middle);

        privacyLogo = activity.findViewById(R.id.iv_privacy_logo);

        menuDoneView = activity.findViewById(R.id.menu_done_view);
        menuShownView = activity.findViewById(R.id.menu_shown);
        menuDoneContainer = activity.findViewById(R.id.rl_menu_done);
        skinContainer = activity.findViewById(R.id.rl_skin);
        shareContainer = activity.findViewById(R.id.rl_share);

        menuDoneButton = activity.findViewById(R.id.menu_done);
        shareButton = activity.findViewById(R.id.share);
        myTaskButton = activity.findViewById(R.id.mytask);
        myHomeButton = activity.findViewById(R.id.myhome);

        bottomTipContainer = (RelativeLayout) activity.findViewById(R.id.rl_bottom_tip);

        // Back and forward start disabled until updateNavigationState reports history for the
        // current page.
        backwardButton.setEnabled(false);
        backwardContainer.setEnabled(false);
        forwardButton.setEnabled(false);
        forwardContainer.setEnabled(false);

        ConfigManager.getInstance().addObserver(this);

        initLayoutState();

        // Logo visibility starts from the stored privacy mode; later changes arrive through
        // setBoolean.
        setPrivacyLogoVisible(ConfigManager.getInstance().isPrivacyMode());

        // Lets the menu view swap the done and shown views and the privacy logo when the menu
        // opens or closes.
        toolbarMenuView.setShownListener(new ToolbarMenuShownListener(this));

        // Back clicks are taken on the button itself but forward clicks on its container, so
        // onClick matches R.id.backward and R.id.rl_forward.
        backwardButton.setOnClickListener(this);
        forwardContainer.setOnClickListener(this);

        homeContainer.setOnClickListener(this);
        menuContainer.setOnClickListener(this);

        multiWindowContainer.setOnClickListener(this);

        menuDoneButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        myTaskButton.setOnClickListener(this);
        myHomeButton.setOnClickListener(this);
    }

    /**
     * Attaches the tab-bar controller to the three areas, then selects the default mode read from
     * ConfigManager.
     */
    private void initLayoutState() {
        int position = ConfigManager.getInstance().getDefaultMode();
        layoutManager.attach(activity, blankAreaLeft, middleArea, blankAreaRight);
        layoutManager.setTabSelected(position, false);
    }

    /**
     * The tip shows only while AppConfig.slideGuideShown is false. The flag is then set to true, so
     * later back or forward clicks skip the tip.
     */
    private void showBottomTipOnce() {
        if (false == AppConfig.slideGuideShown) {
            ConfigManager.getInstance().markSlideGuideShown();
            showBottomTip();
            AppConfig.slideGuideShown = true;
        }
    }

    /**
     * Inflates a fresh tip view that fills the container and adds it. The close and setting links
     * are handled in onClick, which removes this view and hides the container. Each call inflates
     * a new view, and showBottomTipOnce keeps it to a single call.
     */
    private void showBottomTip() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bottomTipView = LayoutInflater.from(activity).inflate(R.layout.view_bottom_tip, null);
        bottomTipView.setLayoutParams(params);
        bottomTipText = (TextView) bottomTipView.findViewById(R.id.tv_bottom_tip);
        bottomTipSettingText = (TextView) bottomTipView.findViewById(R.id.tv_bottom_tip_setting);
        bottomTipCloseButton = bottomTipView.findViewById(R.id.tv_bottom_tip_close);
        bottomTipSettingText.setOnClickListener(this);
        bottomTipCloseButton.setOnClickListener(this);

        bottomTipContainer.addView(bottomTipView);
        bottomTipContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids without a case fall to default and are ignored.
        switch (v.getId()) {
            case R.id.menu_done:
                toolbarMenuCallback.onMenuClick();
                break;
            case R.id.share:
                toolbarMenuCallback.onShareClick();
                break;
            case R.id.backward:
                // Back and forward both offer the slide tip once before navigating.
                showBottomTipOnce();
                toolbarMenuCallback.onBackwardClick();
                break;
            case R.id.mytask:
                // The mytask and myhome buttons load server-provided addresses straight into the
                // current tab instead of going through the callback, so getCurrentTab must return
                // a tab here.
                TabViewManager.getInstance().getCurrentTab().loadUrl(JuziApp.getServerUrl(), 0);
                break;
            case R.id.rl_forward:
                showBottomTipOnce();
                toolbarMenuCallback.onForwardClick();
                break;
            case R.id.rl_menu:
                if (!menuShown) {
                    toolbarMenuCallback.onMenuClick();
                }
                break;
            case R.id.rl_home:
                toolbarMenuCallback.onHomeClick();
                break;
            case R.id.rl_multiwindow:
                toolbarMenuCallback.onMultiWindowClick();
                break;
            case R.id.myhome:
                TabViewManager.getInstance().getCurrentTab().loadUrl(JuziApp.getServerKey(), 0);
                break;
            // Both tip links remove the inflated tip view and hide the container. The setting link
            // also opens SettingActivity with an action string and a slide-in-from-right
            // transition.
            case R.id.tv_bottom_tip_close:
                bottomTipContainer.removeView(bottomTipView);
                bottomTipContainer.setVisibility(View.GONE);
                break;
            case R.id.tv_bottom_tip_setting:
                bottomTipContainer.removeView(bottomTipView);
                bottomTipContainer.setVisibility(View.GONE);
                Intent intent = new Intent(activity, SettingActivity.class);
                intent.setAction("com.telretix.browser.ACTION_EMPHASIZE_SLIDING");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            default:
                break;
        }
    }

    /**
     * Empty; the reference position for the next touch is stored by onTouchUp when a touch is
     * rejected.
     */
    public void onTouchDown(MotionEvent event) {
    }

    /**
     * Returns true only when touchActive was already true and the finger moved less than 20 dp on
     * both axes from the stored position. Otherwise it clears touchActive, unpresses
     * toolbarMenuItem if it is set and enabled, saves this position and returns false. Example: if
     * 20 dp comes to 40 px, a move of 30 px in x and 10 px in y passes, while 45 px in x fails.
     */
    public boolean onTouchUp(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();

        if (touchActive && Math.abs(touchDownX - curX) < DisplayUtils.dipToPx(activity.getApplicationContext(), 20) &&
                Math.abs(touchDownY - curY) < DisplayUtils.dipToPx(activity.getApplicationContext(), 20)) {
            touchActive = true;
            LogUtils.logWarning("ToolbarBottomController", "mToolbarBottomClick=true");
        } else {
            LogUtils.logWarning("ToolbarBottomController", "mToolbarBottomClick=false");
            touchActive = false;
            if (toolbarMenuItem != null && toolbarMenuItem.isEnabled()) {
                toolbarMenuItem.setPressed(false);
            }
            touchDownX = curX;
            touchDownY = curY;
            return false;
        }
        return true;
    }

    /**
     * Always returns false, leaving move events unhandled.
     */
    public boolean onTouchMove(MotionEvent ev) {
        return false;
    }

    /**
     * While isOpen is true, back follows canGoBack; while it is false, back is enabled whatever
     * canGoBack says. Forward follows canForward in both cases, url is not read, and each button
     * and its container always get the same state.
     */
    public void updateNavigationState(boolean isOpen, String url, boolean canForward, boolean canGoBack) {
        if (isOpen) {
            if (canGoBack) {
                backwardButton.setEnabled(true);
                backwardContainer.setEnabled(true);
            } else {
                backwardButton.setEnabled(false);
                backwardContainer.setEnabled(false);
            }
            if (canForward) {
                forwardButton.setEnabled(true);
                forwardContainer.setEnabled(true);
            } else {
                forwardButton.setEnabled(false);
                forwardContainer.setEnabled(false);
            }
        } else {
            backwardButton.setEnabled(true);
            backwardContainer.setEnabled(true);
            if (canForward) {
                forwardButton.setEnabled(true);
                forwardContainer.setEnabled(true);
            } else {
                forwardButton.setEnabled(false);
                forwardContainer.setEnabled(false);
            }
        }
    }

    @Override
    public void setBoolean(String key, boolean select) {
        // key.equals throws NullPointerException on a null key; keys other than PRIVACY_MODE are
        // ignored.
        if (key.equals("PRIVACY_MODE")) {
            setPrivacyLogoVisible(select);
        }
    }

    @Override
    public void setString(String key, String value) {
    }

    @Override
    public void setInt(String key, int select) {
        // A TOOLBAR_POS change moves the tab-bar selection to the new value; other keys are
        // ignored.
        if (key.equals("TOOLBAR_POS")) {
            layoutManager.selectTab(select);
        }
    }

    /**
     * Hides every part of the tab bar through the layout controller.
     */
    public void hideTabBar() {
        layoutManager.hideAll();
    }

    @Override
    public void onStart() {
        // Makes the toolbar visible at once while the toolbar_bottom_out animation plays and marks
        // it shown; the visibility change does not wait for the animation.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.toolbar_bottom_out);
        toolbarBottom.startAnimation(animation);
        toolbarBottom.setVisibility(View.VISIBLE);
        toolbarShown = true;
    }

    @Override
    public void onStop() {
        // Shows the toolbar without animation.
        toolbarBottom.setVisibility(View.VISIBLE);
        toolbarShown = true;
    }

    @Override
    public void onResume() {
        // Hides the toolbar at once, without animation.
        toolbarBottom.setVisibility(View.GONE);
        toolbarShown = false;
    }

    @Override
    public void onPause() {
        // Plays the toolbar_bottom_in animation. The toolbar stays visible and toolbarShown stays
        // true until ToolbarBottomAnimationListener hides it at the animation's end.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.toolbar_bottom_in);
        toolbarBottom.startAnimation(animation);
        animation.setAnimationListener(new ToolbarBottomAnimationListener(this));
    }

    /**
     * Reports whether the toolbar counts as shown, including during the onPause animation.
     */
    @Override
    public boolean isEnabled() {
        return toolbarShown;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the logo frees its space when hidden.
     */
    public void setPrivacyLogoVisible(boolean show) {
        if (show) {
            privacyLogo.setVisibility(View.VISIBLE);
        } else {
            privacyLogo.setVisibility(View.GONE);
        }
    }

}
