/*
 * Implements an ImageView that hands touch, drawing and click timing to a
 * MaterialBackgroundDetector, passing itself as both the view and the ClickDelegate. performClick
 * and performLongClick go to the detector. The detector calls back onShow and onHide, which run
 * the real ImageView click and long click, so listeners fire when the detector decides.
 */
package com.telretix.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MaterialImageView extends ImageView implements ClickDelegate {
    private MaterialBackgroundDetector detector;

    public MaterialImageView(Context context) {
        super(context);
        initDetector(null, 0);
    }

    public MaterialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetector(attrs, 0);
    }

    public MaterialImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDetector(attrs, defStyle);
    }

    private void initDetector(AttributeSet attrs, int defStyle) {
        // The detector draws with Color.BLACK.
        detector = new MaterialBackgroundDetector(getContext(), this, this, Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The detector needs the current size and gets it on every size change.
        detector.setSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // super runs first so normal press and click processing happens, and the detector gets its
        // result.
        return detector.handleTouch(event, result);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing by the detector is skipped in layout editors.
        if (isInEditMode()) {
            return;
        }
        detector.draw(canvas);
    }

    @Override
    public boolean performClick() {
        return detector.handleClick();
    }

    @Override
    public boolean performLongClick() {
        return detector.handleLongClick();
    }

    @Override
    public void onShow() {
        // This calls super directly; calling this.performClick would return to the detector and
        // loop.
        super.performClick();
    }

    @Override
    public void onHide() {
        super.performLongClick();
    }
}
