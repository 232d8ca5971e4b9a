/*
 * Shows a bottom bar with a select-all check box, its label and a delete button inflated from a
 * layout. Check box clicks go to a separate listener that is given this bar, while the label and
 * delete button are handed out through getters so callers attach their own handlers.
 */
package com.telretix.browser.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnovel.browser.R;

/**
 * 通用底部菜单栏，删除和全选
 */
public class CommonBottomBar3 extends RelativeLayout {

	private CommonCheckBox1 checkBox;
	TextView checkAllText;
	private TextView deleteBtn;

	public CommonBottomBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonBottomBar3(Context context) {
        this(context, null);
    }
    
    private void initViews() {
        inflate(getContext(), R.layout.common_bottom_bar3, this);
        checkBox = (CommonCheckBox1)findViewById(R.id.common_check);
        checkAllText = (TextView) findViewById(R.id.tv_check_all);
        deleteBtn = (TextView) findViewById(R.id.btn_delete);
        checkBox.setOnClickListener(new CommonBottomBar3Listener(this));
    }
    
    /**
     * Unchecking resets the label to the select-all text; checking leaves whatever label is
     * currently set.
     */
    public void setCheckAll(boolean check) {
    	if(!check) {
    		checkAllText.setText(R.string.check_all);
    	}
        checkBox.setChecked(check);
    }

	public TextView getCheckAllBtn() {
		return checkAllText;
	}

	public TextView getDeleteBtn() {
		return deleteBtn;
	}

	public void setDeleteBtnEnabled(boolean enabled) {
		deleteBtn.setEnabled(enabled);
	}
    
}
