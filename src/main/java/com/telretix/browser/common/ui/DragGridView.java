package com.telretix.browser.common.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import com.telretix.browser.homepage.customlogo.LogoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Logo grid whose cells are reordered by dragging. A long press lifts the cell as a floating
 * image (DragStartListener); while it moves, the cells between its slot and the one under the
 * finger slide one place towards the empty slot (DragAnimationListener), and the last slide swaps
 * the items in the LogoAdapter. Lifting the finger drops the cell into its slot.
 */
public class DragGridView extends GridView {

    private static final int ANIMATION_DURATION = 300;

    boolean isMoving;
    /**
     * toString() of the slide that ends on the drop slot; its end commits the swap.
     */
    String lastAnimationTag;
    int dragStartPosition;
    int dropPosition;
    int dragPosition = INVALID_POSITION;
    int itemCount;
    int itemHeight;
    int itemWidth;
    /**
     * Grip point inside the lifted cell.
     */
    int dragPointX;
    int dragPointY;
    /**
     * Press point in this view's coordinates.
     */
    int downX;
    int downY;
    /**
     * Screen position of this view: raw minus local coordinates.
     */
    int dragOffsetX;
    int dragOffsetY;

    private Bitmap dragBitmap;
    private int dragX;
    private int dragY;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // The framework recycles ev, so the long-press handler gets its own copy.
            setOnItemLongClickListener(new DragStartListener(this, MotionEvent.obtain(ev)));
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Shows the lifted cell's image under the finger, at screen point (rawX, rawY).
     */
    void startDrag(Bitmap bitmap, int rawX, int rawY) {
        dragBitmap = bitmap;
        dragX = rawX - dragOffsetX;
        dragY = rawY - dragOffsetY;
        invalidate();
    }

    void onDragStarted() {
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragX = (int) ev.getX();
                dragY = (int) ev.getY();
                invalidate();
                if (!isMoving) {
                    moveTo(pointToPosition(dragX, dragY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

    /**
     * Slides the cells between the lifted cell's slot and position one place towards that slot.
     * The fixed "添加" (add) cell stays where it is.
     */
    private void moveTo(int position) {
        if (position == INVALID_POSITION || position == dragPosition
                || ((LogoAdapter) getAdapter()).getLogo(position).title.equals("添加")) {
            return;
        }
        dropPosition = position;
        int step = dropPosition > dragStartPosition ? 1 : -1;
        for (int pos = dragStartPosition + step; pos != dropPosition + step; pos += step) {
            View cell = getChildAt(pos - getFirstVisiblePosition());
            View target = getChildAt(pos - step - getFirstVisiblePosition());
            Animation slide = new TranslateAnimation(0, target.getLeft() - cell.getLeft(), 0, target.getTop() - cell.getTop());
            slide.setDuration(ANIMATION_DURATION);
            slide.setFillAfter(true);
            slide.setAnimationListener(new DragAnimationListener(this));
            if (pos == dropPosition) {
                lastAnimationTag = slide.toString();
            }
            cell.startAnimation(slide);
        }
    }

    private void stopDrag() {
        dragBitmap = null;
        dragPosition = INVALID_POSITION;
        requestDisallowInterceptTouchEvent(false);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
            getChildAt(i).setVisibility(VISIBLE);
        }
        invalidate();
    }

    /**
     * After the adapter changed (a swap), the slid cells go back to their own places and only the
     * cell of the dragged item stays hidden.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (dragBitmap != null) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).clearAnimation();
                getChildAt(i).setVisibility(i + getFirstVisiblePosition() == dragPosition ? INVISIBLE : VISIBLE);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, dragX - dragPointX, dragY - dragPointY, null);
        }
    }

    /**
     * Moves the cells at positions from (inclusive) to to (exclusive) in from the places they
     * held before the items shifted by one: from the next slot when to is after from, else from
     * the previous slot.
     */
    void animateReorder(int from, int to) {
        int columns = getNumColumns();
        int step = to > from ? 1 : -1;
        List<Animator> slides = new ArrayList<Animator>();
        for (int pos = from; pos != to; pos += step) {
            View cell = getChildAt(pos - getFirstVisiblePosition());
            int previous = pos + step;
            float startX = (previous % columns - pos % columns) * (cell.getWidth() + getHorizontalSpacing());
            float startY = (previous / columns - pos / columns) * (cell.getHeight() + getVerticalSpacing());
            AnimatorSet slide = new AnimatorSet();
            slide.playTogether(ObjectAnimator.ofFloat(cell, "translationX", startX, 0),
                    ObjectAnimator.ofFloat(cell, "translationY", startY, 0));
            slides.add(slide);
        }
        AnimatorSet reorder = new AnimatorSet();
        reorder.playTogether(slides);
        reorder.setDuration(ANIMATION_DURATION);
        reorder.setInterpolator(new AccelerateDecelerateInterpolator());
        reorder.addListener(new DragAnimatorListener(this));
        reorder.start();
    }
}
