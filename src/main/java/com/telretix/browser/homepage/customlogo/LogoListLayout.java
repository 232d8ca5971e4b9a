package com.telretix.browser.homepage.customlogo;

import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.telretix.browser.callback.ScrollViewCallback;

import java.util.List;

public class LogoListLayout extends LinearLayout {

    public void setIsLogoLongClick(boolean isLogoLongClick) {
        this.isLogoLongClick = isLogoLongClick;
    }

    private boolean isLogoLongClick;

    /**
     * After a logo long press, the next UP or CANCEL calls onFlingEnd once and resets the flag.
     * The event still follows normal interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        /*
         * 长按之后在抬起或取消时通知编辑回调
         */
        if (((ev.getAction() == MotionEvent.ACTION_UP) || (ev.getAction() == MotionEvent.ACTION_CANCEL))) {
            if (isLogoLongClick) {
                editLogoDelegate.onFlingEnd();
                isLogoLongClick = false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    private ScrollViewCallback editLogoDelegate;
    private List<com.telretix.browser.homepage.customlogo.LogoItem> logoItems;

    /**
     * Passes the delegate to every logo item, so logoItems must be non-null.
     */
    public void setIEditLogo(ScrollViewCallback iEditLogo) {
        this.editLogoDelegate = iEditLogo;
        for (int i = 0; i < logoItems.size(); i++) {
            logoItems.get(i).setEditLogoDelegate(editLogoDelegate);
        }
    }

    protected LogoListLayout() {
        super(null);
    }

}
