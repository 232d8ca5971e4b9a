/*
 * Bottom sheet for choosing the no-image mode. initViews inflates the ViewStub and wires the
 * clicks. showTypeSelector and hideTypeSelector slide the item list in and out, and hiding hands
 * its end to TypeSelectorHideListener. A tap on the backdrop dismisses the sheet; a tap on either
 * option dismisses it, stores a mode through MenuActions and shows a toast.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telretix.browser.callback.MenuActions;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

public class NoImgTypeSelector implements View.OnClickListener {
    private Animation showAnim, hideAnim;
    private Activity activity;
    View typeSelectView;
    private View itemsView;
    private MenuActions settings;

    public NoImgTypeSelector(Activity activity, MenuActions settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public void initViews() {
        // A ViewStub can be inflated only once, so initViews is meant to be called a single time.
        typeSelectView = ((ViewStub) activity.findViewById(R.id.noimg_type_select_layout)).
                inflate();
        typeSelectView.setVisibility(View.GONE);
        typeSelectView.findViewById(R.id.item_on_img_smart).setOnClickListener(this);
        typeSelectView.findViewById(R.id.item_on_img_always).setOnClickListener(this);
        typeSelectView.findViewById(R.id.root_no_img_type_view).setOnClickListener(this);
        itemsView = typeSelectView.findViewById(R.id.ll_no_img_items);
        // The items panel also gets this listener, so a tap inside it but outside an option
        // reaches the switch, matches no case and does not dismiss the sheet.
        itemsView.setOnClickListener(this);
    }

    public void showTypeSelector() {
        // Both show and hide do nothing until initViews has run.
        if (typeSelectView != null) {
            typeSelectView.setVisibility(View.VISIBLE);
            // Animations are loaded on first use and reused afterwards.
            if (showAnim == null) {
                showAnim = AnimationUtils.loadAnimation(activity, R.anim.menu_slide_in_from_bottom);
            }
            itemsView.startAnimation(showAnim);
        }
    }

    public void hideTypeSelector() {
        if (typeSelectView != null) {
            if (hideAnim == null) {
                hideAnim = AnimationUtils.loadAnimation(activity, R.anim.menu_slide_out_to_bottom);
            }
            itemsView.startAnimation(hideAnim);

            // The listener is set again on every hide because the same cached animation object is
            // reused.
            hideAnim.setAnimationListener(new TypeSelectorHideListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_no_img_type_view:
                hideTypeSelector();
                break;
            // The smart option stores mode 2 and the always option stores mode 1; both show the
            // same toast.
            case R.id.item_on_img_smart:
                hideTypeSelector();
                settings.setNoImageMode(2);
                CustomToast.getInstance().show(R.string.no_img_mode_open);
                break;
            case R.id.item_on_img_always:
                hideTypeSelector();
                settings.setNoImageMode(1);
                CustomToast.getInstance().show(R.string.no_img_mode_open);
                break;
        }
    }

}
