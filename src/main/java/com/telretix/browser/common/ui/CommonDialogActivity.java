/*
 * Runs a dialog-styled activity with a title row, a content text or container, and up to three
 * bottom buttons from one layout. onCreate looks up every view into fields, so every setter here
 * depends on onCreate having run; called earlier they dereference null fields. Buttons are chosen
 * by layout id, and callers either use the setters or reach the public fields directly.
 */
package com.telretix.browser.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telretix.browser.base.LemonBaseActivity;
import com.ixnovel.browser.R;

public class CommonDialogActivity extends LemonBaseActivity {
    public TextView titleText;
    public View titleBar;
    public TextView contentText;
    public Button middleButton, leftButton, rightButton;
    public CommonBottomBar1 bottomBar;
    public LinearLayout contentContainer;
    public LayoutInflater inflater;
    public ImageView titleLeftImage;
    private ImageButton titleRightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android throws if it is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        inflater = this.getLayoutInflater();
        titleText = (TextView) this.findViewById(R.id.common_txt_title);
        titleBar = this.findViewById(R.id.common_ll_title_bar);
        contentText = (TextView) this.findViewById(R.id.common_txt_content);
        titleLeftImage = (ImageView) findViewById(R.id.common_img_title_left);
        contentContainer = (LinearLayout) this.findViewById(R.id.common_ll_content);
        middleButton = (Button) this.findViewById(R.id.common_btn_middle);
        leftButton = (Button) this.findViewById(R.id.common_btn_left);
        rightButton = (Button) this.findViewById(R.id.common_btn_right);
        bottomBar = (CommonBottomBar1) this.findViewById(R.id.common_btn_bar);

        titleRightButton = (ImageButton) findViewById(R.id.common_img_title_right);
        // The title's right button is wired here to a listener that receives this activity.
        titleRightButton.setOnClickListener(new CommonDialogClickListener(this));

    }

    @Override
    public void setTitle(CharSequence text) {
        titleText.setText(text);
    }

    @Override
    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    
    public void setContentText(CharSequence text, boolean isFilePath) {
        // Forces one line with an ellipsis in the middle, so long text keeps its start and end
        // visible, for example both the leading folders and the file name of a long path.
        contentText.setSingleLine();
        contentText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        contentText.setText(text);
    }

    public void setContentTextRes(int resId) {
        contentText.setText(resId);
    }


    public void setButtonText(int btnId, int resId) {
        // An id other than the three bottom-button ids is ignored without error.
        if (btnId == R.id.common_btn_middle) {
            middleButton.setText(resId);
        } else if (btnId == R.id.common_btn_left) {
            leftButton.setText(resId);
        } else if (btnId == R.id.common_btn_right) {
            rightButton.setText(resId);
        }
    }

    public void setButtonVisible(int btnId, boolean visible) {
        if (btnId == R.id.common_btn_middle) {
            // Hidden buttons use GONE rather than INVISIBLE, so they take no space in the layout.
            middleButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (btnId == R.id.common_btn_left) {
            leftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (btnId == R.id.common_btn_right) {
            rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setMiddleButtonListener(View.OnClickListener listener) {
        middleButton.setOnClickListener(listener);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void addView(View view) {
        // Appends the view after any children already in the content container.
        contentContainer.addView(view);
    }
}
