/*
 * Drives on-screen feedback for swipe back and forward, plus a one-time guide tip. zoomBy slides a
 * back arrow in from the left and zoomTo a forward arrow in from the right, scrollBy records the
 * touch start x, and scrollTo decides by the ConfigManager sliding mode whether the swipe
 * completes. A completed swipe animates the arrow across and its end listener navigates; otherwise
 * the arrow animates back off screen and is hidden. resetZoom hides both arrows 600 ms later.
 */
package com.telretix.browser.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.callback.ZoomCallback;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.setting.SettingActivity;
import com.telretix.browser.statistics.StatisticsReporter;
import com.ixnovel.browser.R;

public class BottomTipController implements View.OnClickListener, ZoomCallback {

    private Activity activity;
    ImageView backArrow;
    ImageView forwardArrow;

    private View bottomTipView;
    private RelativeLayout bottomTipContainer;

    private TextView tipText;
    private TextView settingText;
    private View closeView;

    /**
     * x where the current gesture began, set by scrollBy and compared in the scrollTo handlers.
     */
    private float touchStartX;

    public BottomTipController(Activity activity) {
        this.activity = activity;

        backArrow = (ImageView) this.activity.findViewById(R.id.iv_arrow_back);
        forwardArrow = (ImageView) this.activity
                .findViewById(R.id.iv_arrow_forward);

        backArrow.setVisibility(View.GONE);
        forwardArrow.setVisibility(View.GONE);

        bottomTipContainer = (RelativeLayout) this.activity
                .findViewById(R.id.rl_bottom_tip);

        // 强制提早计算View的尺寸
        measureView(backArrow);
        measureView(forwardArrow);

        // 可以提前隐藏在屏幕外面
        backArrow.setTranslationX(-backArrow.getMeasuredWidth());
        // The forward arrow rests past the right edge by its own width, mirroring the back arrow's
        // rest position left of 0.
        forwardArrow.setTranslationX(AppConfig.screenWidth
                + forwardArrow.getMeasuredWidth());

    }

    /**
     * The arrow starts at minus its width, so a deltay equal to that width brings its left edge to
     * 0. Skipped while the forward arrow shows, so only one arrow appears per gesture.
     */
    @Override
    public void zoomBy(float deltay) {
        if (!forwardArrow.isShown()) {
            backArrow.setVisibility(View.VISIBLE);
            backArrow.setTranslationX(-backArrow.getMeasuredWidth() + deltay);
        }
    }

    /**
     * Places the forward arrow at screenWidth - y, so y is how far its left edge sits in from the
     * right edge; ignored while the back arrow shows.
     */
    @Override
    public void zoomTo(float y) {
        if (!backArrow.isShown()) {
            forwardArrow.setVisibility(View.VISIBLE);
            forwardArrow.setTranslationX(AppConfig.screenWidth - y);
        }
    }

    @Override
    public void scrollBy(float deltaX, float deltaY) {
        touchStartX = deltaX;
    }

    /**
     * Mode 1 judges swipes that begin at a screen edge and mode 2 any horizontal swipe; any other
     * value does nothing here.
     */
    @Override
    public void scrollTo(float x, float y) {
        int config = ConfigManager.getInstance().getSlidingBackForward();
        if (config == 1) {
            // 按边界布局回退
            handleEdgeSwipe(x);
        } else if (config == 2) {
            handleHorizontalSwipe(x);
        }

    }

    /**
     * Duration is proportional to finalX, up to 400 ms at the right edge, and 100 ms when the
     * result is 0 or less; e.g. finalX 540 on 1080 gives 200 ms. The arrow leaves past the left
     * edge and its listener goes forward.
     */
    private void slideForwardAway(float finalX) {
        long distance = (long) (400.0F * finalX / AppConfig.screenWidth);
        long duration = distance <= 0L ? 100L : distance;
        forwardArrow.animate()
                .translationX(-forwardArrow.getMeasuredWidth())
                .setDuration(duration)
                .setListener(
                        new ForwardArrowAnimEndListener(this));
    }

    private void resetForwardArrow(float finalX) {
        // Scales with the distance back to the right edge: finalX 810 on 1080 gives 400 * 270 /
        // 1080 = 100 ms.
        long distance = (long) (400.0F * (AppConfig.screenWidth - finalX)
                / AppConfig.screenWidth);
        long duration = distance <= 0L ? 100L : distance;
        forwardArrow.animate()
                .translationX(
                        AppConfig.screenWidth
                                + forwardArrow.getMeasuredWidth())
                .setDuration(duration)
                .setListener(
                        new ForwardArrowHideListener(this));
    }

    /**
     * Same formula as resetForwardArrow: finalX 540 on 1080 gives 200 ms; the arrow moves to
     * screenWidth and its end listener goes back.
     */
    private void slideBackAway(float finalX) {
        long distance = (long) (400.0F * (AppConfig.screenWidth - finalX)
                / AppConfig.screenWidth);
        long duration = distance <= 0L ? 100L : distance;
        backArrow.animate()
                .translationX(AppConfig.screenWidth)
                .setDuration(duration)
                .setListener(
                        new BackArrowAnimEndListener(this));
    }

    private void resetBackArrow(float finalX) {
        // Duration scales with travel back to the left edge, up to 400 ms; e.g. finalX 270 on
        // 1080 gives 100 ms.
        long distance = (long) (400.0F * finalX / AppConfig.screenWidth);
        long duration = distance <= 0L ? 100L : distance;
        backArrow.animate()
                .translationX(-backArrow.getMeasuredWidth())
                .setDuration(duration)
                .setListener(
                        new BackArrowHideListener(this));
    }

    private void handleHorizontalSwipe(final float x) {
        // A swipe counts only after moving more than backSwipeDistance pixels in the arrow's
        // direction; otherwise the arrow animates back off screen.
        if (backArrow.isShown()) {
            // 后退
            if (x > touchStartX
                    && x - touchStartX > AppConfig.backSwipeDistance) {// 回退手势成功
                // E.g. with touchStartX 100 and backSwipeDistance 200, x 350 completes the back
                // swipe and x 250 resets it.
                slideBackAway(x);
                logStat("a53");
            } else {
                resetBackArrow(x);
            }

        } else if (forwardArrow.isShown()) {
            // 前进
            if (x < touchStartX
                    && touchStartX - x > AppConfig.backSwipeDistance) {
                slideForwardAway(x);
                logStat("a52");
            } else {
                resetForwardArrow(x);
            }
        }
    }

    private void handleEdgeSwipe(final float x) {
        // Only gestures starting within edgeSwipeWidth pixels of an edge count, and completing
        // needs the finger at least backSwipeDistance from that edge.
        if (touchStartX < AppConfig.edgeSwipeWidth) {
            // 需要后退
            if (backArrow.isShown()) {
                // Measured from the left edge, not from touchStartX: x 150 with backSwipeDistance
                // 200 resets. A start outside both edge strips changes nothing.
                if (x < AppConfig.backSwipeDistance) {// 不够
                    resetBackArrow(x);
                } else {// 够了
                    slideBackAway(x);
                    logStat("a51");
                }
            }
        } else if (AppConfig.screenWidth - touchStartX < AppConfig.edgeSwipeWidth) {
            // 需要前进
            if (forwardArrow.isShown()) {
                // Measured from the right edge: on a 1080 screen with backSwipeDistance 200, x 900
                // leaves 180 and resets, while x 800 completes.
                if (AppConfig.screenWidth - x < AppConfig.backSwipeDistance) {// 不够
                    resetForwardArrow(x);
                } else {// 够了
                    slideForwardAway(x);
                    logStat("a50");
                }
            }
        }
    }

    /**
     * Ids map to completions: a51 edge back, a50 edge forward, a53 horizontal back, a52 horizontal
     * forward.
     */
    private void logStat(String statId) {
        StatisticsReporter.reportEvent(statId);
    }

    // 为了准确获取尺寸
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // A view without params gets match-parent width and wrap-content height for this measure
        // only; they are not stored on the view.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The parent spec is 0 and unspecified, so a fixed pixel width becomes an exact spec and
        // match or wrap content an unspecified one; height is exact only for a positive pixel
        // height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void resetZoom() {
        ThreadManager.postDelayed(new BottomTipHideTask(this), 600L);// 600ms后隐藏
    }

    /**
     * 只弹出一次
     */
    final void showOnce() {
        // Returns while AppConfig.slideGuideShown is true; the first run sets it, so the tip is
        // built at most once while that flag stays set.
        if (AppConfig.slideGuideShown) {
            return;
        }
        // 提示用户可以使用左右滑动回退/前进
        ConfigManager.getInstance().markSlideGuideShown();
        createTipView();
        AppConfig.slideGuideShown = true;
    }

    /**
     * Inflates a fresh tip on each call and adds it to the container; showOnce prevents repeats,
     * and onClick removes it again.
     */
    private void createTipView() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        bottomTipView = LayoutInflater.from(activity).inflate(
                R.layout.view_bottom_tip, null);
        bottomTipView.setLayoutParams(rlp);
        tipText = (TextView) bottomTipView.findViewById(R.id.tv_bottom_tip);
        settingText = (TextView) bottomTipView
                .findViewById(R.id.tv_bottom_tip_setting);
        closeView = bottomTipView.findViewById(R.id.tv_bottom_tip_close);
        settingText.setOnClickListener(this);
        closeView.setOnClickListener(this);
        bottomTipContainer.addView(bottomTipView);
        bottomTipContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Both buttons remove the tip and hide the container; only the setting button then opens
        // SettingActivity with an action string and a slide-from-right transition.
        switch (v.getId()) {
            case R.id.tv_bottom_tip_setting:
                // 转跳到设置
                bottomTipContainer.removeView(bottomTipView);
                bottomTipContainer.setVisibility(View.GONE);
                Intent intent = new Intent(activity, SettingActivity.class);
                intent.setAction("com.telretix.browser.ACTION_EMPHASIZE_SLIDING");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
                break;
            case R.id.tv_bottom_tip_close:
                // 关闭操作
                bottomTipContainer.removeView(bottomTipView);
                bottomTipContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called by both end listeners after navigating; the back arrow only supplies the activity
     * window's token.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(backArrow.getWindowToken(), 0);
    }
}
