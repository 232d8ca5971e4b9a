/*
 * Dialog body made of a text view and a CommonCheckBox1, with a checked flag that starts as the
 * box's state and is read through isChecked. Tapping the text flips the flag and pushes it to the
 * box. A DialogCheckListener is registered on the box with this view.
 */
package com.telretix.browser.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnovel.browser.R;

public class DialogContentView extends RelativeLayout implements View.OnClickListener {
    private CommonCheckBox1 checkBox;
    private TextView contentView;
    boolean checked;


    public DialogContentView(Context context) {
        // Passes null attributes so both constructors share one setup path.
        this(context, null);
    }


    public DialogContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.view_dialog_content, this);
        checkBox = (CommonCheckBox1)findViewById(R.id.check_box);
        contentView = (TextView)findViewById(R.id.tv_content);
        contentView.setOnClickListener(DialogContentView.this);
        // Copies the box's starting state so isChecked is correct before any tap.
        checked = checkBox.isChecked();
        checkBox.setOnCheckedChangedListener(new DialogCheckListener(DialogContentView.this));
    }

    public boolean isChecked() {
        return checked;
    }  
    
    public void setContentText(CharSequence tx){
        contentView.setText(tx);
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped before it is pushed to the box, so the box and isChecked agree after
        // a tap.
        checked = !checked;
        checkBox.setChecked(checked);
    }
}
