package com.telretix.browser.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnovel.browser.R;

/**
 * Check box drawn as an image. A tap toggles it before its click listener runs; every change of
 * state, by tap or by setChecked, is reported to the OnCheckChangedListener.
 */
public class CommonCheckBox1 extends ImageView implements CheckableItem {

    private boolean checked;
    private OnCheckChangedListener checkChangedListener;

    public CommonCheckBox1(Context context) {
        this(context, null);
    }

    public CommonCheckBox1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setImageResource(R.drawable.common_checkbox1_unchecked);
    }

    public void setOnCheckedChangedListener(OnCheckChangedListener listener) {
        checkChangedListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        setImageResource(checked ? R.drawable.common_checkbox1_checked : R.drawable.common_checkbox1_unchecked);
        if (checkChangedListener != null) {
            checkChangedListener.onCheckChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }
}
