/*
 * A swipe-to-dismiss card in the multi-window list that shows one tab's screenshot and URL.
 * bindTab attaches a TabView and a TabPageListener, and setScreenShotRatio needs that tab bound
 * first. Touches go through startDrag, handleDrag and endDrag. A tap reports onTabSelected. A
 * horizontal drag moves and fades the inner root view; past a third of the width, or on a
 * horizontal fling, the root is animated off-screen with a TabPageAnimationEndListener, and
 * otherwise it springs back. The close button slides the root out with a TabPageExitListener.
 */
package com.telretix.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.tabview.TabView;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;
import com.vc.skinlib.manager.SkinManager;

public class TabPage extends RelativeLayout implements View.OnClickListener{
    private TextView describeText;
    private ImageView screenShot;
    TabPageListener listener;
    private View closeButton;
    private View tabLine;
    private TabView tabItem;
    /**
     * Length of the slide-out in ms. endDrag shrinks it in proportion to the distance left to
     * travel and keeps that value until a spring-back resets it to 300. The close button uses
     * whatever value it holds at that moment.
     */
    protected int animDuration = 300;

    /**
     * Inner view that is moved and faded during drags, so the TabPage itself keeps its slot in the
     * container.
     */
    private View multiWindowRoot;

    /**
     * Touch-down position in this view's coordinates; every later delta in the gesture is measured
     * from it.
     */
    private float downX;
    private float downY;
    /**
     * Set once a move passes the horizontal-drag test, and stays set until endDrag even if later
     * moves drift vertically.
     */
    private boolean dragging;
    /**
     * Obtained on ACTION_DOWN, then recycled and nulled in endDrag; null means no gesture is being
     * tracked.
     */
    private VelocityTracker velocityTracker;
    /**
     * Width captured at touch-down; used for the fade and the removal threshold.
     */
    private int viewWidth;
    /**
     * Fling speed bounds from ViewConfiguration, in pixels per second scaled for the screen
     * density.
     */
    private int minVelocity;
    private int maxVelocity;

    public TabPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TabPage(Context context) {
        this(context, null);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_multi_window, this);
        screenShot = (ImageView) findViewById(R.id.screen_shot);
        describeText = (TextView) findViewById(R.id.tv_describe);
        closeButton = findViewById(R.id.close);
        multiWindowRoot = findViewById(R.id.multiwindow_root);
        tabLine = findViewById(R.id.multi_tab_line);
        closeButton.setOnClickListener(this);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minVelocity = configuration.getScaledMinimumFlingVelocity();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * tabItem is read without a null check, so a tab must already be bound. A missing or recycled
     * screenshot falls back to the launcher icon and leaves the size as it was.
     */
    public void setScreenShotRatio(float tabRatio){
        Bitmap bitmap = tabItem.getScreenshot();
        if (bitmap == null || bitmap.isRecycled()) {
            screenShot.setImageResource(R.drawable.ic_launcher);
            return;
        }
        Bitmap picture = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(),bitmap.getHeight());
        screenShot.setImageBitmap(picture);
        LayoutParams layoutParams = (LayoutParams) screenShot.getLayoutParams();
        // Fixed width of 125 dp; the height follows tabRatio. For example, if dpToPx gives 250 px,
        // a ratio of 1.6 gives a height of 400 px.
        int width = DisplayUtils.dpToPx(getContext(), 125.0f);
        layoutParams.width = width;
        layoutParams.height = (int) (width * tabRatio);
        screenShot.setLayoutParams(layoutParams);
    }

    /**
     * A null tabItem is accepted and leaves the placeholder icon. A null or empty URL keeps
     * whatever text describeText already has. listener is stored even if null, but endDrag calls
     * it on every tap.
     */
    public void bindTab(TabView tabItem, TabPageListener listener, float tabRatio, boolean isFinish) {
        String url = null;
        Bitmap bitmap = null;
        this.tabItem = tabItem;
        this.listener = listener;
        if (tabItem != null) {
            url = tabItem.getUrl();
            bitmap = tabItem.getScreenshot();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            screenShot.setImageResource(R.drawable.ic_launcher);
        } else {
            // The whole screenshot goes through createBitmap and is sized as in
            // setScreenShotRatio.
            Bitmap picture = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(),bitmap.getHeight());
            screenShot.setImageBitmap(picture);
            LayoutParams layoutParams = (LayoutParams) screenShot.getLayoutParams();
            int width = DisplayUtils.dpToPx(getContext(), 125.0f);
            layoutParams.width = width;
            layoutParams.height = (int) (width * tabRatio);
            screenShot.setLayoutParams(layoutParams);
        }
        if (!TextUtils.isEmpty(url))
            describeText.setText(url);

        refreshBackground();
    }

    public void refreshBackground(){
        // Only the page whose tab is current in TabViewManager gets the skinned frame; every other
        // page gets a transparent background.
        if (getTabId() == TabViewManager.getInstance().getCurrentTabId()) {
            // setBackground needs API 16 (Jelly Bean), so older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                screenShot.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.screen_shot_bg));
            } else {
                screenShot.setBackground(SkinManager.getInstance().getDrawable(R.drawable.screen_shot_bg));
            }
        } else {
            screenShot.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        }
    }




    public Integer getTabId() {
        // 0 when no tab is bound.
        return tabItem != null ? tabItem.getTabId() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true for DOWN makes this view the target of the MOVE and UP events that
            // follow.
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                return handleDrag(event);
            // UP has no break: after endDrag it falls into default and also reaches
            // super.onTouchEvent. CANCEL and all other actions go straight to the superclass.
            case MotionEvent.ACTION_UP:
                endDrag(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startDrag(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        viewWidth = getWidth();
        // A new tracker for each gesture; endDrag releases it.
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    private boolean handleDrag(MotionEvent event) {
        // This view saw no DOWN, or the gesture already ended, so the move gets the default
        // handling.
        if (velocityTracker == null) {
            return super.onTouchEvent(event);
        }
        velocityTracker.addMovement(event);
        float deltaX = event.getX() - downX;
        float deltaY = event.getY() - downY;

        // A drag starts when the finger passes the slop horizontally while staying within it
        // vertically, e.g. dx 40 px and dy 5 px with a slop of 16. The copy turned into CANCEL
        // reaches the default branch of onTouchEvent, so the superclass drops any press it was
        // tracking. This runs on every move that passes the test.
        if (Math.abs(deltaX) > AppConfig.touchSlop && Math.abs(deltaY) < AppConfig.touchSlop) {
            dragging = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL
                    | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
            onTouchEvent(cancel);
            cancel.recycle();
        }
        if (dragging) {
            // the parent should not intercept the action if it's dragging
            getParent().requestDisallowInterceptTouchEvent(true);
            multiWindowRoot.setTranslationX(deltaX);
            // the view should be transparent if it has already been dragged far away
            float alpha = 1.0f - Math.abs(deltaX) * 2 / viewWidth;
            alpha = Math.max(0.0f, Math.min(1.0f, alpha));
            multiWindowRoot.setAlpha(alpha);
        } else {
            // Until a drag is recognized, the parent may intercept the gesture, and the card stays
            // in place and fully opaque.
            getParent().requestDisallowInterceptTouchEvent(false);
            multiWindowRoot.setTranslationX(0);
            multiWindowRoot.setAlpha(1.0f);
            return super.onTouchEvent(event);
        }
        return true;
    }

    private void endDrag(MotionEvent event) {
        boolean remove = false;
        float deltaX = event.getX() - downX;
        float deltaY = event.getY() - downY;

        // && binds tighter than ||, so a missing tracker alone is enough to take the tap branch.
        if (velocityTracker == null || Math.abs(deltaX) < AppConfig.touchSlop
                && Math.abs(deltaY) < AppConfig.touchSlop) {
            // no drag happened, treat it as a tap
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            listener.onTabSelected(this);
            return;
        } else {
            velocityTracker.addMovement(event);
            // Velocity in pixels per second.
            velocityTracker.computeCurrentVelocity(1000);
            float xVelocity = Math.abs(velocityTracker.getXVelocity());
            float yVelocity = Math.abs(velocityTracker.getYVelocity());
            boolean toRight = false;
            // viewWidth / 3 is integer division, e.g. 600 px gives 200 px; past that the card
            // leaves in the drag direction. Otherwise a fling counts when its horizontal speed is
            // within the system bounds and beats the vertical speed, and the sign of that speed
            // picks the side.
            if (Math.abs(deltaX) > viewWidth / 3) {
                // dragged more than one third, it should be removed
                remove = true;
                toRight = deltaX > 0;
            } else if (minVelocity <= xVelocity && xVelocity <= maxVelocity
                    && yVelocity < xVelocity) {
                remove = true;
                toRight = velocityTracker.getXVelocity() > 0;
            }

            if (remove) {
                // Scales the duration by the share of width still to travel, e.g. 300 ms, width
                // 600 and dx 240 give 180 ms.
                animDuration = (int) (animDuration * ((getWidth() - Math.abs(deltaX)) / getWidth()));
                multiWindowRoot.animate().translationX(toRight ? viewWidth : -viewWidth).alpha(0).setDuration
                        (animDuration).setListener(new TabPageAnimationEndListener(this));
            } else {
                animDuration = 300;
                // Passing null drops any listener left on the view's ViewPropertyAnimator, so a
                // spring-back does not fire a removal listener.
                multiWindowRoot.animate().translationX(0).alpha(1.0f).setDuration(animDuration).setListener(null);
            }

            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            dragging = false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close://delete
                // The close button always slides the card right by its full width.
                multiWindowRoot.animate().translationX(getWidth()).alpha(0).setDuration
                        (animDuration).setListener(new TabPageExitListener(this));
                break;
        }
    }
}
