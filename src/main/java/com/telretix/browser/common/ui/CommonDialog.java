package com.telretix.browser.common.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnovel.browser.R;

/**
 * 通用对话框: a title, a message, optional content below it and a bar of up to three buttons.
 * The left button is the negative (cancel) one, the middle the positive (ok) one, the right the
 * neutral one; the first two show by default with their layout texts, the right one only once
 * set. A button runs only its listener, so listeners dismiss the dialog themselves.
 */
public class CommonDialog extends BaseDialog {

    private final ViewGroup titleBar;
    private final TextView titleText;
    private final TextView contentText;
    private final TextView descText;
    private final ViewGroup contentContainer;
    private final ViewGroup bottomContainer;
    private final Button leftButton, middleButton, rightButton;

    private CharSequence warnText = "";
    private CharSequence tipText = "";
    private int warnTextColor;

    public CommonDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.common_dialog);
        titleBar = (ViewGroup) findViewById(R.id.common_ll_title_bar);
        titleText = (TextView) findViewById(R.id.common_txt_title);
        contentText = (TextView) findViewById(R.id.common_txt_content);
        descText = (TextView) findViewById(R.id.common_txt_desc);
        contentContainer = (ViewGroup) findViewById(R.id.common_ll_content);
        bottomContainer = (ViewGroup) findViewById(R.id.common_ll_bottom);
        leftButton = (Button) findViewById(R.id.common_btn_left);
        middleButton = (Button) findViewById(R.id.common_btn_middle);
        rightButton = (Button) findViewById(R.id.common_btn_right);
        warnTextColor = descText.getCurrentTextColor();
        // No message until one is set.
        contentText.setVisibility(View.GONE);
    }

    public CommonDialog(Context context, int titleResId, int messageResId) {
        this(context, context.getString(titleResId), context.getString(messageResId));
    }

    public CommonDialog(Context context, String title, String message) {
        this(context);
        setTitle(title);
        setMessage(message);
    }

    /**
     * Writes into the layout's own title view, since the window has no title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * An empty message hides the message line.
     */
    public void setMessage(String message) {
        contentText.setText(message);
        contentText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageResId) {
        setMessage(getContext().getString(messageResId));
    }

    /**
     * The warning and the tip share the line below the message: the warning in its own colour,
     * then the tip.
     */
    public void setWarnText(String text) {
        warnText = text;
        showDescription();
    }

    public void setWarnTextColor(int color) {
        warnTextColor = color;
        showDescription();
    }

    public void setTipText(String text) {
        tipText = text;
        showDescription();
    }

    private void showDescription() {
        SpannableStringBuilder description = new SpannableStringBuilder(warnText);
        description.setSpan(new ForegroundColorSpan(warnTextColor), 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setText(description.append(tipText));
        descText.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the view below the message.
     */
    public void setCustomView(View view) {
        contentContainer.addView(view);
    }

    /**
     * Inflates the layout below the message; its views are then found through findViewById.
     */
    public void setContentLayout(int layoutResId) {
        getLayoutInflater().inflate(layoutResId, contentContainer);
    }

    public void setCenterLayout(int layoutResId) {
        setContentLayout(layoutResId);
    }

    /**
     * Replaces the title bar with the layout.
     */
    public void setTitleLayout(int layoutResId) {
        titleBar.removeAllViews();
        getLayoutInflater().inflate(layoutResId, titleBar);
    }

    /**
     * Replaces the button bar with the layout.
     */
    public void setBottomLayout(int layoutResId) {
        bottomContainer.removeAllViews();
        getLayoutInflater().inflate(layoutResId, bottomContainer);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(middleButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(leftButton, text, listener);
    }

    public void setNeutralButton(String text, View.OnClickListener listener) {
        setButton(rightButton, text, listener);
    }

    public void setOkButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    /**
     * Keeps the button's current text.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        setPositiveButton(middleButton.getText().toString(), listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        setNegativeButton(leftButton.getText().toString(), listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * btnId is one of common_btn_left, common_btn_middle and common_btn_right; a hidden button
     * takes no room in the bar.
     */
    public void setButtonVisible(int btnId, boolean visible) {
        findViewById(btnId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
