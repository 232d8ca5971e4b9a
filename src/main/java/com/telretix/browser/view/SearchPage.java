/*
 * Drives the find bar's views, all looked up in the activity by id, and forwards find commands to
 * the ToolbarActionListener. Typed text reaches the controller through SearchTextWatcher2, and the
 * controller reports matches back through updateResultCount. show and hide change only visibility
 * and the container's top margin. setActive(false), and through it close and hideIfShowing, also
 * clears the field and the counters.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

/**
 * The find-in-page bar, opened from the address bar's find item. It shows the match counter and
 * prev/next controls, and pushes the container down while it is visible.
 */
public class SearchPage implements View.OnClickListener {

    Activity activity;
    private EditText editText;
    private View topBar;
    private ViewGroup container;
    View controlLayout;
    private View prevLayout, nextLayout;
    private View prevIcon, nextIcon;
    TextView resultText;
    TextView clearText;
    private TextView closeView;
    private View inputLayout;
    private boolean active = false;
    ToolbarActionListener controller;
    /**
     * Created during field setup and holding only this page; the views it touches are assigned
     * later in initViews.
     */
    private TextWatcher textWatcher = new SearchTextWatcher2(this);
    public SearchPage(Activity activity, ToolbarActionListener controller, ViewGroup container) {
        this.activity = activity;
        this.controller = controller;
        this.container = container;

        initViews();
    }

    private void initViews() {
        topBar = findView(R.id.search_page_top);
        // Hidden as soon as topBar is found, because hide needs only topBar, container and
        // activity, which are already set.
        hide();
        editText = (EditText) findView(R.id.edit_text_search_page);
        controlLayout = findView(R.id.search_control_layout);
        prevLayout = findView(R.id.search_page_prev_layout);
        prevIcon = findView(R.id.search_page_prev_iv);
        nextLayout = findView(R.id.search_page_next_layout);
        nextIcon = findView(R.id.search_page_next_iv);
        closeView = (TextView) findView(R.id.tv_close_search_page);
        resultText = (TextView) findView(R.id.search_page_result_tv);
        clearText = (TextView) findView(R.id.clear_search_tv);
        inputLayout = findView(R.id.search_input_layout);
        bindListeners();
    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        editText.setOnKeyListener(new SearchKeyListener(this));
        prevLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        clearText.setOnClickListener(this);
        findView(R.id.menu_search_page).setOnClickListener(this);
    }

    /**
     * Lookups search the whole activity window, so the bar's views must be part of the activity's
     * current layout.
     */
    private View findView(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns the bar to its empty state: no text, the hint restored, and the counter, clear
     * button and prev/next controls hidden.
     */
    private void resetState() {
        resultText.setText("");
        editText.setText("");
        editText.setHint(activity.getString(R.string.search_page_tip));
        controlLayout.setVisibility(View.GONE);
        clearText.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
        inputLayout.setBackgroundColor(Color.WHITE);
    }

    public void show() {
        topBar.setVisibility(View.VISIBLE);
        adjustContainerMargin();
    }

    /**
     * Unlike show, this leaves the container margin alone and brings up the keyboard on the field.
     */
    public void showAndFocus() {
        topBar.setVisibility(View.VISIBLE);
        inputLayout.setBackgroundColor(Color.WHITE);
        editText.requestFocus();
        showKeyboard(editText);
    }

    private void adjustContainerMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The margin is set only while the top margin is zero or less, so repeated calls keep the
        // first value. It is the bar height minus 4 dp minus 1 px; for a 56 px bar at density 2
        // that is 56 - 8 - 1 = 47.
        if (params.topMargin <= 0) {
            params.setMargins(0, topBar.getHeight() - DisplayUtils.dip2px(activity, 4.0F) - 1, 0, 0);
            container.setLayoutParams(params);
        }
    }

    public void hide() {
        hideKeyboard();
        topBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        container.setLayoutParams(params);
    }

    public boolean isShowing() {
        return topBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_search_page:
                // The menu item inside the bar switches find mode on and focuses the field.
                setActive(true);
                showAndFocus();
                break;
            case R.id.tv_close_search_page:
                close();
                break;
            case R.id.clear_search_tv:
                resetState();
                break;
            case R.id.search_page_prev_layout:
                controller.findPrevious();
                break;
            case R.id.search_page_next_layout:
                controller.findNext();
                break;
        }
    }

    /**
     * Unlike hide, this tells the controller that finding has ended, clears the state and leaves
     * the container margin as it is.
     */
    public void close() {
        setActive(false);
        controller.onFindClosed();
        resetState();
        topBar.setVisibility(View.GONE);
        hideKeyboard();
    }

    public void updateResultCount(int index, int count) {
        // Index and count both zero means no matches and uses the no-result colour. For example, 3
        // of 5 shows "3/5" with both arrows on; 1 of 5 disables prev and 5 of 5 disables next.
        if (index == 0 && count == 0) {
            resultText.setTextColor(activity.getResources().getColor(R.color.search_no_result_color));
        } else {
            resultText.setTextColor(activity.getResources().getColor(R.color.black54));
        }
        resultText.setText(index + "/" + count);
        // Each layout and its icon get the same enabled state, so the icon's look follows whether
        // it can be tapped.
        prevLayout.setEnabled(count != 0 && index != 1);
        nextLayout.setEnabled(count != 0 && index != count);
        prevIcon.setEnabled(count != 0 && index != 1);
        nextIcon.setEnabled(count != 0 && index != count);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean b) {
        this.active = b;
        if (!b) {
            resetState();
        }
    }

    private void showKeyboard(EditText editText) {
        // The input manager is fetched through the field's own context.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A window token needs a focused view, so nothing happens when the activity has no focus.
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Only a visible bar is affected: it is deactivated, which clears its state, then hidden with
     * the container margin reset.
     */
    public void hideIfShowing() {
        if (isShowing()) {
            setActive(false);
            hide();
        }
    }
}
