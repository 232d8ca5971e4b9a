/*
 * Registers itself as the ViewPager's page listener and passes every callback on to an optional
 * outer listener after updating itself. onPageScrolled stores the scroll position and offset that
 * dispatchDraw reads to place the slider line. Titles and pages are set separately and matched
 * only by index, so the caller gives both lists in the same order.
 */
package com.telretix.browser.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnovel.browser.R;

import java.util.List;

/**
 * Pages with a row of titles above them. Tapping a title opens its page, the current page's title
 * is selected, and in style 1 a slider line under the titles follows the swipe.
 */
public class CommonTabViewPager extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private LinearLayout titleBar;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final Paint sliderPaint = new Paint();
    private int style;
    private int scrollPosition;
    private float scrollOffset;

    public CommonTabViewPager(Context context) {
        this(context, null);
    }

    public CommonTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout must provide common_slider_bar and common_viewpager, found just below.
        inflate(getContext(), R.layout.common_tab_view_pager, this);
        titleBar = (LinearLayout) findViewById(R.id.common_slider_bar);
        viewPager = (ViewPager) findViewById(R.id.common_viewpager);
        // This view takes the pager's listener slot; outside code hears page changes through
        // setOnPageChangedListener instead.
        viewPager.setOnPageChangeListener(this);
        sliderPaint.setColor(getResources().getColor(R.color.common_slider_line));
    }

    /**
     * 1 draws the slider line under the current title; 0, the default, only selects the title.
     */
    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    /**
     * One title a page, in page order.
     */
    public void setTitles(List<String> titles) {
        titleBar.removeAllViews();
        for (String text : titles) {
            TextView title = new TextView(getContext());
            title.setText(text);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(getResources().getColorStateList(R.color.common_tab_text_color));
            title.setOnClickListener(this);
            // Zero width with weight 1 gives every title an equal share of the bar, which
            // dispatchDraw relies on when it divides the bar's width by the title count.
            titleBar.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the selection in step when the pager already shows a page.
        selectTitle(viewPager.getCurrentItem());
    }

    public void setPageViews(List<View> pageViews) {
        viewPager.setAdapter(new PageViewsAdapter(pageViews));
    }

    public void setSelectedPage(int index) {
        // The jump is not animated, and the slider state is set here directly so the line sits
        // under the new title at once.
        viewPager.setCurrentItem(index, false);
        scrollPosition = index;
        scrollOffset = 0;
        selectTitle(index);
    }

    /**
     * The listener hears every page change after this view has updated its titles.
     */
    public void setOnPageChangedListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    private void selectTitle(int index) {
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            titleBar.getChildAt(i).setSelected(i == index);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The tapped title's index in the bar is its page; the pager scrolls smoothly, and the
        // title is selected later through onPageSelected.
        viewPager.setCurrentItem(titleBar.indexOfChild(v));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page and positionOffset the fraction, from 0 up to 1,
        // scrolled towards the next one.
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTitle(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = titleBar.getChildCount();
        // With no titles there is nothing to measure, so no line is drawn.
        if (style == 1 && count > 0) {
            // E.g. a 600 px bar with 3 titles gives 200 px per title; at position 1 and offset
            // 0.5, left is the bar's left plus 300, and the line ends 200 px later. At density 3
            // it is 6 px tall, resting on the bar's bottom edge, drawn over the children.
            float width = (float) titleBar.getWidth() / count;
            float left = titleBar.getLeft() + (scrollPosition + scrollOffset) * width;
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(left, titleBar.getBottom() - height, left + width, titleBar.getBottom(), sliderPaint);
        }
    }
}
