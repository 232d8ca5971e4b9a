/*
 * Shows a floating message over other windows by adding one reused view straight to the window
 * manager, optionally with a tappable action button. Each show fills the view and posts
 * showRunnable to add it through addToWindow. It then replaces any pending hideRunnable with one
 * delayed by the duration, at least 1000 ms, which calls removeFromWindow. A single lazily built
 * instance holds this state, and its handler runs on the main thread. ActionClickListener shortens
 * the hide delay after a tap, and dismiss removes the view at once.
 */
package com.telretix.browser.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.telretix.browser.config.AppConfig;
import com.ixnovel.browser.R;

public class CustomToast {

    private static volatile CustomToast instance;
    /**
     * Bound to the main looper, so the posted show and hide tasks touch the window and views on
     * the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    final Runnable showRunnable = new ShowTask(this);
    final Runnable hideRunnable = new HideTask(this);
    private View toastView;
    private TextView messageView;
    private TextView actionView;
    private ImageView iconView;
    private WindowManager windowManager;
    /**
     * Package-visible so ResetPositionTask can restore the default y offset.
     */
    WindowManager.LayoutParams layoutParams;

    /**
     * The window manager and the inflated views come from the application instance, so it must
     * exist before the first getInstance call.
     */
    private CustomToast() {
        windowManager = (WindowManager) JuziApp.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        initViews();
        initLayoutParams();
    }

    /**
     * Builds the single instance lazily on first use. The handler posts to the main thread, so
     * any thread may call.
     */
    public static CustomToast getInstance() {
        if (instance == null) {
            synchronized (CustomToast.class) {
                if (instance == null) {
                    instance = new CustomToast();
                }
            }
        }
        return instance;
    }

    private void initViews() {
        toastView = View.inflate(JuziApp.getInstance(), R.layout.view_toast,
                null);
        messageView = (TextView) toastView.findViewById(R.id.text);
        actionView = (TextView) toastView.findViewById(R.id.tv_click);
        iconView = (ImageView) toastView.findViewById(R.id.icon);
    }

    private void initLayoutParams() {
        layoutParams = new LayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Up to API 18 the window is a system alert. Later versions use the toast window type.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = LayoutParams.TYPE_TOAST;
        }
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.x = 0;
        // Default offset: for a screen height of 1920 px, y is 1920 / 3 - 40 = 600.
        layoutParams.y = AppConfig.screenHeight / 3 - 40;
    }

    /**
     * 隐藏toast
     */
    public void dismiss() {
        // The view is removed at once, while the default y is restored 50 ms later for the next
        // add.
        toastView.postDelayed(new ResetPositionTask(this), 50);
        removeFromWindow();
    }

    /**
     * 短时间弹出toast
     *
     * @param resId
     */
    public void show(int resId) {
        show(JuziApp.getInstance().getResources().getText(resId));
    }

    public void show(int resId, int duration) {
        show(JuziApp.getInstance().getResources().getText(resId), duration);
    }

    public void show(final CharSequence cs, int duration) {
        // A call from another thread re-posts itself to the main handler. d holds a final copy
        // because duration is reassigned below.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final int d = duration;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(cs, d);
                }
            });
            return;
        }
        try {
            // Durations under one second are raised: 300 becomes 1000, while 2500 stays 2500.
            duration = duration < 1000 ? 1000 : duration;
            // A plain message neither takes focus nor blocks touches, so taps reach the windows
            // below it.
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE
                    | LayoutParams.FLAG_KEEP_SCREEN_ON;

            iconView.setVisibility(View.GONE);
            messageView.setText(cs);
            actionView.setVisibility(View.GONE);
            // Removing the pending hide before scheduling a new one makes a repeated show restart
            // the timer. Without this, the earlier hide would cut the new message short.
            handler.post(showRunnable);
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, duration);
        } catch (Exception e) {
        }
    }

    /**
     * 短时间弹出toast,CharSequence
     *
     * @param cs
     */
    public void show(CharSequence cs) {
        show(cs, 1000);
    }

    /**
     * 弹出带点击事件的toast
     *
     * @param resId
     * @param listener
     */
    public void showWithClick(int resId, OnClickListener listener) {
        showWithClick(JuziApp.getInstance().getResources().getText(resId), 2000,
                listener);
    }

    /**
     * 弹出带点击事件的toast，CharSequence
     *
     * @param cs
     * @param listener
     */
    public void showWithClick(CharSequence cs, OnClickListener listener) {
        showWithClick(cs, 2000, listener);
    }

    /**
     * 弹出带点击事件的toast，CharSequence
     *
     * @param cs
     * @param listener
     * @param btnStr   按钮字体
     * @param colorStr 按钮颜色
     */
    public void showWithClickAndStyle(CharSequence cs, OnClickListener listener,
                                      String btnStr, int colorStr) {
        // Button text and color persist on the reused view, so later showWithClick calls keep this
        // style until it is changed again.
        actionView.setText(btnStr);
        actionView.setTextColor(colorStr);
        showWithClick(cs, listener);
    }

    /**
     * 弹出带点击事件的toast，CharSequence
     *
     * @param cs
     * @param duration
     * @param listener
     */
    public void showWithClick(CharSequence cs, int duration,
                              OnClickListener listener) {
        try {
            duration = duration < 1000 ? 1000 : duration;
            // Touchable flags let the button receive taps. Flags apply only when the view is added,
            // so a toast already on screen keeps its old flags.
            layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;

            iconView.setVisibility(View.GONE);
            messageView.setText(cs);
            actionView.setVisibility(View.VISIBLE);
            // Wrapped so that a tap runs the caller's listener and then hides the toast after 50
            // ms.
            actionView.setOnClickListener(new ActionClickListener(this, listener));
            handler.post(showRunnable);
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, duration);
        } catch (Exception e) {
        }
    }

    final void addToWindow() {
        // The parent check stops a repeated show, posted while the view is already up, from adding
        // the same view a second time.
        if (toastView != null && toastView.getParent() == null) {
            windowManager.addView(toastView, layoutParams);
        }
    }

    final void removeFromWindow() {
        // Only an attached view is removed, so a dismiss after the timed hide, or a timed hide
        // after dismiss, does nothing.
        if (toastView != null && toastView.getParent() != null) {
            windowManager.removeView(toastView);
        }
    }

}
