/*
 * Shows each open tab as a stacked page list over a screenshot background, with a bottom bar for a
 * new tab, closing the switcher and toggling privacy mode. The constructor inflates the layout,
 * registers with ConfigManager and applies the saved menu mode and privacy state. open then builds
 * one TabPage per TabItem, scrolls to the current tab and binds the bottom bar, so the buttons
 * respond only after open. Pages report back through onTabClosed and onTabSelected, and the
 * selection path ends in hideAnimated. release recycles the background bitmap and removes the
 * observer added in the constructor.
 */
package com.telretix.browser.view;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.callback.PreferenceWriter;
import com.telretix.browser.callback.TabBarController;
import com.telretix.browser.impl.BigScreenController;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.TabItem;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.tabview.TabView;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.DisplayUtils;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.RepeatGuard;
import com.ixnovel.browser.R;

import java.util.List;

public class MultiWindowView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, PreferenceWriter,
        TabPageListener {
    /**
     * Reference point for the bottom-bar press check; handleTouchMove moves it to the latest
     * finger position once the press is cancelled.
     */
    private float touchDownX, touchDownY;
    private Bitmap backgroundBitmap;

    private View pressedView;
    /**
     * Down x kept for the whole gesture, so handleTouchUp measures a swipe of more than 100 px
     * from where the finger first landed.
     */
    private float startX;
    /**
     * True while the finger has stayed within 15dp of the reference point, which makes the release
     * count as a tap on a bottom-bar button.
     */
    private boolean touchPressed = false;
    private Activity activity;
    private ImageView privacyModeButton, newTabButton, multiWindowButton;
    private View privacyMask;
    private View leftLayout, rightLayout, middleLayout;

    /**
     * Down position used by onTouchEvent to tell a tap on the background from a drag.
     */
    private float lastDownY, lastDownX;

    LinearLayout tabContainer;
    ScrollView scrollView;

    TabViewManager tabManager;

    private List<TabItem> tabs;

    /**
     * Checked by the new-tab and close buttons and by background taps, which do nothing while it
     * is set.
     */
    boolean animating = false;

    /**
     * Installed on tabContainer with all four animators removed, so pages are added and removed
     * without transition animation; addAnimator holds the default CHANGE_DISAPPEARING animator
     * taken before removal.
     */
    LayoutTransition layoutTransition;

    Animator addAnimator;
    LayoutAnimationController layoutAnimController;

    View browserView;

    private TabBarController menuController = new BigScreenController();

    /**
     * Set by hideAnimated and cleared by show.
     */
    boolean isHidden = false;
    /**
     * When true, hideAnimated makes browserView visible again; onTabSelected clears it and open
     * sets it back to true.
     */
    private boolean restoreBrowserView = true;

    public MultiWindowView(Context context) {
        this(context, null);
    }

    public MultiWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires an Activity context; this activity is later passed to
        // menuController.attach.
        activity = (Activity) context;
        initViews();
    }

    public void open(TabViewManager tabManager, Bitmap backgroundImage, boolean isSmallScreen, View browserView){
        this.tabManager = tabManager;
        this.backgroundBitmap = backgroundImage;
        this.browserView = browserView;
        restoreBrowserView = true;

        // loadTabs reads tabManager set just above and calls onShowMultiWindow on its current tab,
        // so open needs a manager that has a current tab.
        loadTabs(tabManager.getTabItems(), isSmallScreen);
        bindListeners();
    }

    public void release(){
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()){
            backgroundBitmap.recycle();
        }

        // Undoes the addObserver call made in initViews.
        ConfigManager.getInstance().removeObserver(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_muti_window, this);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        tabContainer = (LinearLayout) findViewById(R.id.id_container);
        privacyModeButton = (ImageView) findViewById(R.id.privacy_mode);
        newTabButton = (ImageView) findViewById(R.id.new_tab);
        multiWindowButton = (ImageView) findViewById(R.id.iv_multi);
        middleLayout = findViewById(R.id.middle_layout);
        leftLayout = findViewById(R.id.left_layout);
        rightLayout = findViewById(R.id.right_layout);

        scrollView = (ScrollView) findViewById(R.id.multiwindow_scroll_view);
        privacyMask = findViewById(R.id.multiwindow_menu_mask);

        setupLayoutTransition();

        initMenu();

        // Registers this view so setBoolean and setInt can receive PRIVACY_MODE and TOOLBAR_POS
        // changes; release removes it.
        ConfigManager.getInstance().addObserver(this);

        // The initial state is applied with doToast false, so creating the view shows no toast.
        setPrivacyMode(ConfigManager.getInstance().isPrivacyMode());
    }

    private void setupLayoutTransition() {
        layoutTransition = new LayoutTransition();
        // Taken before the nulling below, so the default change animator is still available in
        // addAnimator.
        addAnimator = layoutTransition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING);
        layoutTransition.setAnimator(LayoutTransition.APPEARING,null);
        layoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING,null);
        layoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,null);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING,null);
        tabContainer.setLayoutTransition(layoutTransition);
    }

    public void scrollToCurrentTab(boolean isSmallScreen, final Bitmap engineLogo) {
        if (menuController == null || scrollView == null || tabContainer == null || tabs == null) {
            return;
        }

        menuController.hideAll();
        if (isShown()) {
            // Screenshot scale for each page: 0.8 normally, 0.55 on small screens, the same pair
            // loadTabs uses.
            float ratio = 0.8f;
            if(isSmallScreen){
                ratio = 0.55f;
            }

            int currentViewId = TabViewManager.getInstance().getCurrentTabId();
            int selectId = 0;
            int tabNumber = tabs.size();
            for (int i = 0; i < tabNumber; i++) {
                if (currentViewId == getTabInfo(i).getTabId()) {
                    // Tabs are added at child index 0 in loadTabs, so list item i sits at child
                    // index tabNumber - 1 - i, which equals selectId - 1. With 5 tabs and the
                    // current one at i = 1, selectId is 4; a measured height of 1000 gives 200 per
                    // row and a scroll of 600.
                    selectId = tabNumber - i;
                }
                TabPage tabPage = (TabPage) this.tabContainer.getChildAt(i);
                if (tabPage != null){
                    tabPage.setScreenShotRatio(ratio);
                }
            }
            // Measured with an unspecified height, so getMeasuredHeight returns the full content
            // height rather than the visible height of the scroll view.
            measureView(tabContainer);
            // Assumes equal-height rows: the average row height times the child index.
            int scrollIndex = (tabContainer.getMeasuredHeight() / tabNumber) * (selectId - 1);
            scrollView.scrollTo(0, scrollIndex);
        }
    }

    private void setupLayoutAnimation() {
        // Pages enter one after another in child order, with a 0.07 delay fraction between
        // children; AnimationEndListener receives the animation's callbacks.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tab_page_item_in);
        layoutAnimController = new LayoutAnimationController(animation);
        layoutAnimController.setDelay(0.07f);
        layoutAnimController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        tabContainer.setLayoutAnimation(layoutAnimController);
        animation.setAnimationListener(new AnimationEndListener(this));
    }

    private void loadTabs(List<TabItem> tabList, boolean isSmallScreen) {
        tabManager.getCurrentTab().onShowMultiWindow();

        float ratio = 0.8f;
        if(isSmallScreen){
            ratio = 0.55f;
        }

        setupLayoutAnimation();
        // Cleared again before the pages are rebuilt, so removing old pages and adding new ones
        // runs no change animation.
        layoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);

        int selectId = 0;
        this.tabs = tabList;
        // Drops pages left from an earlier open before rebuilding.
        this.tabContainer.removeAllViews();
        int currentViewId = TabViewManager.getInstance().getCurrentTabId();
        int tabNumber = tabs.size();
        for (int i = 0; i < tabNumber; i++) {
            TabView tabView = getTabInfo(i);
            if (currentViewId == tabView.getTabId()) {
                selectId = tabNumber - i;
            }
            TabPage tabPage = new TabPage(getContext());
            boolean nightMode = ConfigManager.getInstance().isNightMode();
            tabPage.bindTab(tabView, this, ratio, nightMode);
            // Inserting at index 0 reverses the order: the last TabItem ends up at the top of the
            // container.
            this.tabContainer.addView(tabPage, 0);
        }

        // Without a screenshot, the transparent background set in initViews remains.
        if (backgroundBitmap != null) {
            setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundBitmap));
        }

        tabContainer.startLayoutAnimation();

        measureView(tabContainer);
        int scrollIndex = (tabContainer.getMeasuredHeight() / tabNumber) * (selectId - 1);
        // The offset is computed now but applied 30 ms later through ScrollRunnable on
        // ThreadManager, after the pages are added and the layout animation has started.
        ThreadManager.postDelayed(new ScrollRunnable(this, scrollIndex), 30);
    }

    private TabView getTabInfo(int i) {
        return tabs.get(i).tabView;
    }

    private void bindListeners() {
        newTabButton.setOnClickListener(this);
        multiWindowButton.setOnClickListener(this);
        privacyModeButton.setOnClickListener(this);
        // Besides the buttons' own click listeners, the whole bottom bar routes touches to
        // onTouch, which maps the finger's x to a button and also detects horizontal swipes.
        findViewById(R.id.lr_bottom).setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calls that RepeatGuard reports as repeated are dropped before any button is handled.
        if (RepeatGuard.isRepeatedCall()) {
            return;
        }

        switch (v.getId()){
            case R.id.new_tab:
                if (animating) return;

                // Hides with MultiWindowCloseListener attached to the fade-out instead of the
                // HideAction that hide uses.
                hideAnimated(new MultiWindowCloseListener(this));
                logEvent("新建标签");
                break;
            case R.id.iv_multi:
                if (animating) return;

                hide();
                break;

            case R.id.privacy_mode:
                boolean privacyMode = ConfigManager.getInstance().isPrivacyMode();
                // Only the stored setting flips here; the button image and mask change in
                // applyPrivacyMode when setBoolean receives PRIVACY_MODE.
                ConfigManager.getInstance().setPrivacyMode(!privacyMode);
                break;
        }
    }

    private void logEvent(String string) {
    }

    @Override
    public void onTabClosed(TabPage tabPage) {
        if (tabPage == null || tabContainer == null) {
            return;
        }
        // Compared before removeTab, so the flag reflects the current tab id as it was when the
        // page was closed; the view removal is then posted to RemoveTabRunnable with that flag.
        boolean current = tabPage.getTabId() == TabViewManager.getInstance().getCurrentTabId();
        TabViewManager.getInstance().removeTab(tabPage.getTabId());

        post(new RemoveTabRunnable(this, tabPage, current));
    }

    @Override
    public void onTabSelected(TabPage tabPage) {
        if (tabPage == null || tabContainer == null) {
            return;
        }

        // Cleared so hideAnimated leaves browserView as it is while the chosen tab is switched in.
        restoreBrowserView = false;
        TabViewManager.getInstance().switchToTab(tabPage.getTabId());

        hide();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action, so this view consumes each touch that reaches it; only a
        // release within AppConfig.touchSlop of the down point on both axes hides it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = event.getX();
                lastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                final float ex = event.getX();
                if (Math.abs(event.getY() - lastDownY) < AppConfig.touchSlop
                        && Math.abs(ex - lastDownX) < AppConfig.touchSlop) {
                    if (animating)
                        return true;
                    if (getVisibility() == View.VISIBLE) {
                        hide();
                    }
                }
                break;
        }
        return true;
    }

    private void hideAnimated(Animation.AnimationListener listener) {
        LogUtils.logInfo("MultiWindowView", "hide");
        isHidden = true;
        if(restoreBrowserView){
            LogUtils.logInfo("MultiWindowView", "mBrowserView.setVisibility(View.VISIBLE)");
            browserView.setVisibility(VISIBLE);
        }

        // Each page starts the item-out animation 30 ms after the previous one: child 0 at 0 ms,
        // child 3 at 90 ms.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View pageView = tabContainer.getChildAt(i);
            Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tab_page_item_out);
            scaleAnim.setStartOffset(i * 30);
            pageView.startAnimation(scaleAnim);
        }

        Animation hideAlphaAnim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        startAnimation(hideAlphaAnim);
        Animation hideAlphaAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_mulit_window_out);
        startAnimation(hideAlphaAnim2);
        // The caller's listener is attached to the second alpha animation, so its callbacks follow
        // that animation rather than the page animations.
        hideAlphaAnim2.setAnimationListener(listener);
    }

    public void hide() {
        hideAnimated(new HideAction(this));
    }

    public void show() {
        LogUtils.logInfo("MultiWindowView", "show");
        isHidden = false;

        // The browser view is hidden 200 ms later through HideBrowserRunnable while this view
        // fades in over it.
        ThreadManager.postDelayed(new HideBrowserRunnable(this), 200);

        Animation showAlphaAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_menu_in);
        showAlphaAnim.setStartOffset(250);
        startAnimation(showAlphaAnim);
        Animation showAlphaAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_menu_in);
        startAnimation(showAlphaAnim2);
        setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down always claims the gesture so move and up reach this listener; their handlers decide
        // the return value from there.
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                result = true;
                break;
            case MotionEvent.ACTION_MOVE:
                return handleTouchMove(event);
            case MotionEvent.ACTION_UP:
                return handleTouchUp(event);
        }
        return result;
    }

    private void handleTouchDown(MotionEvent event) {
        touchDownX = event.getX();
        touchDownY = event.getY();
        this.startX = touchDownX;
        touchPressed = true;
        // pressedView is found once at down; handleTouchUp looks again at the release x to choose
        // which button gets the click.
        pressedView = findViewAt(touchDownX);
        if (pressedView != null && pressedView.isEnabled()) {
            pressedView.setPressed(true);
        }
    }

    private boolean handleTouchMove(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        // 如果手指滑动距离超过15dp，则取消按压
        if (touchPressed && Math.abs(touchDownX - eventX) < DisplayUtils.dip2px(this.getContext(), 15)
                && Math.abs(touchDownY - eventY) < DisplayUtils.dip2px(this.getContext(), 15)) {
            touchPressed = true;
        } else {
            touchPressed = false;
            if (pressedView != null && pressedView.isEnabled()) {
                pressedView.setPressed(false);
            }
            // After cancelling, the reference point follows the finger, but touchPressed stays
            // false for the rest of the gesture because the first branch requires it to be true.
            touchDownX = eventX;
            touchDownY = eventY;
        }
        return true;
    }

    private boolean handleTouchUp(MotionEvent event) {
        // A release that still counts as a tap clicks the button under the finger, or hides the
        // view when the finger lies between buttons.
        if (touchPressed) {
            // 松手的时候判断手指下的view是哪个，如果是用户想要的view，则执行点击事件
            View resultView = findViewAt(event.getX());
            if (resultView != null && resultView.isEnabled()) {
                resultView.performClick();
                touchPressed = false;
                if (pressedView != null && pressedView.isEnabled()) {
                    pressedView.setPressed(false);
                }
            } else {
                hide();
            }
            return true;
        } else {
            // Otherwise a move of more than 100 px from startX changes the menu mode: rightward
            // goes from tab 0 to mode 2 and from tab 1 to mode 0, leftward from tab 0 to mode 1
            // and from tab 2 to mode 0. With startX 300, a release at 450 and tab 0 selected, mode
            // 2 is set; every other case returns false.
            if (event.getX() > startX + 100) {
                if (menuController.getCurrentTab() == 0) {
                    ConfigManager.getInstance().setDefaultMode(2);
                    return true;
                } else if (menuController.getCurrentTab() == 1) {
                    ConfigManager.getInstance().setDefaultMode(0);
                    return true;
                }
            } else if (event.getX() < startX - 100) {
                if (menuController.getCurrentTab() == 0) {
                    ConfigManager.getInstance().setDefaultMode(1);
                    return true;
                } else if (menuController.getCurrentTab() == 2) {
                    ConfigManager.getInstance().setDefaultMode(0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据触摸的坐标，返回相应的view
     *
     * @param touchX
     * @return 对应的view
     */
    private View findViewAt(float touchX) {
        View resultView = null;
        // Button positions are offset by leftLayout's width; with leftLayout 100 px wide and
        // newTabButton at x 50 and 40 px wide, touches with 150 < x < 190 hit it. Only x is
        // tested, the bounds are exclusive and the privacy button is checked first.
        if (touchX > leftLayout.getWidth() + privacyModeButton.getX()
                && touchX < leftLayout.getWidth() + privacyModeButton.getX()
                + privacyModeButton.getWidth()) {
            resultView = privacyModeButton;
        } else if (touchX > leftLayout.getWidth() + newTabButton.getX()
                && touchX < leftLayout.getWidth() + newTabButton.getX() + newTabButton.getWidth()) {
            resultView = newTabButton;
        } else if (touchX > leftLayout.getWidth() + multiWindowButton.getX()
                && touchX < leftLayout.getWidth() + multiWindowButton.getX()
                + multiWindowButton.getWidth()) {
            resultView = multiWindowButton;
        }
        return resultView;
    }

    private void initMenu() {
        int defaultMode = ConfigManager.getInstance().getDefaultMode();
        // The controller is attached to the three layouts, then opened on the mode stored in
        // ConfigManager; later TOOLBAR_POS changes arrive through setInt.
        menuController.attach(activity, leftLayout, middleLayout, rightLayout);
        menuController.selectTab(defaultMode);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        // key.equals requires a non-null key; a PRIVACY_MODE change shows a toast, unlike the
        // initial setPrivacyMode call.
        if (key.equals("PRIVACY_MODE")) {
            applyPrivacyMode(value, true);
        }
    }

    @Override
    public void setString(String key, String value) {

    }

    private void measureView(View targetView) {
        ViewGroup.LayoutParams p = targetView.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Width spec derived from a zero parent spec; callers read only the measured height.
        int childWidth = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childHeight = p.height;
        // A positive fixed height is measured exactly; MATCH_PARENT, WRAP_CONTENT or zero give an
        // unspecified spec, so the container reports its full content height.
        int height = childHeight > 0 ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        targetView.measure(childWidth, height);
    }

    @Override
    public void setInt(String key, int value) {
        if (key.equals("TOOLBAR_POS")) {
            menuController.selectTab(value);
            StatisticsReporter.recordNavClick("a14");
        }
    }

    public void applyPrivacyMode(boolean on, boolean doToast){
        // on picks the selector and mask colour; doToast adds a toast, plus a statistics event
        // when turning on.
        if(on) {
            privacyModeButton.setImageResource(R.drawable.privacy_on_selector);
            privacyMask.setBackgroundColor(getResources().getColor(R.color.privacy_on_mask));
            if(doToast){
                CustomToast.getInstance().show(R.string.tip_privacy_on);
                StatisticsReporter.recordNavClick("a50");
            }
        } else {
            privacyModeButton.setImageResource(R.drawable.privacy_off_selector);
            privacyMask.setBackgroundColor(getResources().getColor(R.color.privacy_off_mask));
            if(doToast){
                CustomToast.getInstance().show(R.string.tip_privacy_off);
            }
        }
    }

    public void setPrivacyMode(boolean value){
        applyPrivacyMode(value, false);
    }

    public void setTopOffset(boolean hiddenStatusBar) {
        // With a visible status bar, the scroll view is pushed down by statusBarHeight.
        int topMargin = hiddenStatusBar ? 0 : AppConfig.statusBarHeight;
        applyTopMargin(topMargin);
    }

    private void applyTopMargin(int topMargin){
        // Applied only above JELLY_BEAN_MR2, so on older versions the call changes nothing; the
        // cast requires scrollView's layout params to be RelativeLayout.LayoutParams.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && scrollView != null) {
            LayoutParams lp = (LayoutParams) scrollView.getLayoutParams();
            lp.topMargin = topMargin;
            scrollView.setLayoutParams(lp);
        }

    }
}
