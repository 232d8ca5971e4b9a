/*
 * Shows a bottom bar of up to three buttons from a layout and restyles them from their visibility
 * whenever the bar's drawable state changes or a child is drawn. The buttons sit in the inherited
 * buttons array filled by initViews, and updateButtons reads their visibility to pick a left,
 * middle, right or single background and to show the dividers between visible buttons. Because
 * styling runs at draw time, callers only toggle button visibility and the shapes follow on the
 * next draw.
 */
package com.telretix.browser.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.List;

public class CommonBottomBar2 extends CommonBottomBar1 {

    private LinearLayout buttonContainer;

    public CommonBottomBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonBottomBar2(Context context) {
        super(context);
        initViews();
    }

    /**
     * Replaces the parent's setup: inflates this bar's own layout into this view and fills the
     * buttons array in left, middle, right order, which updateButtons relies on when picking the
     * first and last.
     */
    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.common_bottom_btns_bar2, this);
        buttonContainer = (LinearLayout) findViewById(R.id.common_ll_btns);
        buttons = new Button[]{
                (Button) findViewById(R.id.common_btn_left), (Button) findViewById(R.id.common_btn_middle), (Button) findViewById(R.id.common_btn_right)
        };
    }

    // Hides all dividers, then styles the visible buttons and shows the dividers between them
    private void updateButtons() {
        if (buttons == null) {
            return;
        }
        // Each divider is taken to be the child right after its button in the container, so all
        // are hidden first and only those after a visible button that is not last are shown again
        // below.
        List<Button> validBtns = new ArrayList<Button>();
        for (Button btn : buttons) {
            int dividerIndex = buttonContainer.indexOfChild(btn) + 1;
            View divider = buttonContainer.getChildAt(dividerIndex);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            if (btn.getVisibility() == View.VISIBLE) {
                validBtns.add(btn);
            }
        }
        // One visible button gets the whole-bar background; with two or three, the first takes the
        // left shape, the last the right shape and any between the middle shape. Example: left and
        // right visible, middle gone gives the left shape plus its divider, then the right shape
        // with no divider after it. With none visible nothing is restyled.
        if (validBtns.size() == 1) {
            validBtns.get(0).setBackgroundResource(R.drawable.common_bar_btn_container);
        } else {
            for (int i = 0; i < validBtns.size(); ++i) {
                Button btn = validBtns.get(i);
                if (i == validBtns.size() - 1) {
                    btn.setBackgroundResource(R.drawable.common_bar_btn_rb);
                    btn.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    if (i == 0) {
                        btn.setBackgroundResource(R.drawable.common_bar_btn_lb);
                        btn.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        btn.setBackgroundResource(R.drawable.common_bar_btn_mb);
                        btn.setTextColor(getResources().getColor(R.color.gray));
                    }
                    int dividerIndex = buttonContainer.indexOfChild(btn) + 1;
                    View divider = buttonContainer.getChildAt(dividerIndex);
                    if (divider != null) {
                        divider.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The top and middle divider lines are recoloured on every pass, whichever buttons are
        // visible.
        findViewById(R.id.common_ll_top_line).setBackgroundColor(
                getResources().getColor(R.color.common_dlg_bar_divider));
        findViewById(R.id.common_ll_mid_line1).setBackgroundColor(
                getResources().getColor(R.color.common_dlg_bar_divider));
        findViewById(R.id.common_ll_mid_line2).setBackgroundColor(
                getResources().getColor(R.color.common_dlg_bar_divider));

    }

    @Override
    protected void drawableStateChanged() {
        // Restyles the buttons each time this bar's drawable state changes, before the parent
        // handles the change.
        updateButtons();
        super.drawableStateChanged();
    }


    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Runs once for each child drawn, so a bar with several children restyles several times
        // per frame; this keeps the look in step with visibility changes made since the last draw.
        updateButtons();
        return super.drawChild(canvas, child, drawingTime);
    }


}
