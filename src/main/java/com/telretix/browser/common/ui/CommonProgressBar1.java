/*
 * Draws a horizontal progress bar as a foreground image whose width is set to a share of a
 * background image's width. setMax stores the scale, while setProgress stores the value, shows or
 * hides the bar and resizes it in one step, so a later setMax takes effect only at the next
 * setProgress.
 */
package com.telretix.browser.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnovel.browser.R;

public class CommonProgressBar1 extends LinearLayout {

    private int max = 100;
    private int progress = 0;
    private ImageView barBg = null;
    private ImageView bar = null;
    private final Context context;

	public CommonProgressBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CommonProgressBar1(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private final void initViews() {
        inflate(this.context, R.layout.common_progress_bar1, this);
        bar = (ImageView) findViewById(R.id.common_progress_bar);
        barBg = (ImageView) findViewById(R.id.common_progress_bar_bg);
        // The bar starts gone, so nothing is drawn until the first setProgress.
        bar.setVisibility(View.GONE);
    }

    public void setBarBgColor(int color) {
        barBg.setBackgroundColor(color);
    }

    public void setBarColor(int color) {
        bar.setBackgroundColor(color);
    }

    public void setMax(int m) {
        max = m;
    }

    public void setProgress(int p) {
        // Values above max are ignored and leave the stored progress and bar width unchanged; zero
        // keeps the bar's space but hides it.
        if (p > max) {
            // invalid progress
            return;
        } else if (p == 0) {
            progress = 0;
            bar.setVisibility(View.INVISIBLE);
        } else {
            bar.setVisibility(View.VISIBLE);
            progress = p;

        }
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        if (params != null) {
            params.width = getCountLength();
            bar.setLayoutParams(params);
        }
    }

    private int getCountLength() {
        if (max == 0) {
            return barBg.getWidth();
        }
        // Scales the background width by progress over max: width 300, max 100, progress 40 gives
        // 300*40/100 = 120 pixels; max 0 returns the full width instead of dividing by zero.
        // Before layout getWidth is 0, so the bar gets width 0.
        return barBg.getWidth() * progress / max;
    }

    public int getProgress() {
        return progress;
    }

    public void setBarSelected(boolean isErrorMode, boolean isUIActive) {
        if (isErrorMode) {
            bar.setSelected(false);
        } else {
            bar.setSelected(true);
        }
    }
}
