/*
 * Implements a bottom menu with a dimming mask and four entries: favorites, add shortcut, home and
 * edit bookmark. Each click first runs hideMenu, which slides the menu out and fades the mask. The
 * click then does its action: opening the favorites page, showing a shortcut toast, calling the
 * optional ContextBinder, or opening EditBookmarkActivity with the current tab's title and URL.
 * Work that must wait for the hide to finish is left to AddFavHideListener.
 */
package com.telretix.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telretix.browser.JuziApp;
import com.telretix.browser.bookmark.BookmarkManager;
import com.telretix.browser.bookmark.EditBookmarkActivity;
import com.telretix.browser.callback.ContextBinder;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.manager.TabViewManager;
import com.telretix.browser.utils.DeviceInfo;
import com.ixnovel.browser.R;

@Deprecated
public class AddFavMenuView extends RelativeLayout implements View.OnClickListener {
    private TextView favView;
    private TextView shortcutView;
    private TextView homeView;
    private View maskView;
    private View editView;
    private View menuLayout;

    private boolean showing = false;

    public boolean isShowing() {
        return showing;
    }

    public AddFavMenuView(Context context) {
        this(context, null);
    }

    public AddFavMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Starts both animations together, but the listener is attached only to the mask fade, so
     * AddFavHideListener reacts when the fade ends, not when the slide ends.
     */
    public void hideMenu() {
        Animation menuAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.menu_slide_out_to_bottom);
        menuLayout.startAnimation(menuAnimation);

        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_menu_out);
        maskView.startAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new AddFavHideListener(this));
    }

    private ContextBinder listener;

    @Override
    public void onClick(View v) {
        // Dispatch compares the clicked view against the stored children; a click on any other
        // view does nothing.
        if (v.equals(maskView)) {
            hideMenu();
        } else if (v.equals(favView)) {
            BookmarkManager.goFavPage();
            hideMenu();

            // The binder is optional, so every branch that uses it checks for null first.
            if (listener != null) {
                listener.init();
            }
            StatisticsReporter.recordNavClick("a43");
        } else if (v.equals(shortcutView)) {
            hideMenu();
            StatisticsReporter.recordNavClick("a44");
            // The device model is compared by exact string; on that one model only a failure toast
            // is shown and the binder is not bound.
            if (DeviceInfo.model.equals("ZTE N918St")) {
                Toast.makeText(JuziApp.getAppContext(), R.string.add_shortcut_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(JuziApp.getAppContext(), R.string.add_shortcut_successful, Toast.LENGTH_SHORT).show();

                if (listener != null) {
                    listener.bind(getContext());
                }
            }
        } else if (v.equals(homeView)) {
            hideMenu();

            if (listener != null) {
                listener.release();
            }
        } else if (v.equals(editView)) {
            hideMenu();
            // The title and URL come from the TabViewManager singleton at click time and are
            // passed as the extras "name" and "url".
            Intent intent = new Intent(getContext(), EditBookmarkActivity.class);
            String title = TabViewManager.getInstance().getTitle();
            String url = TabViewManager.getInstance().getUrl();
            intent.putExtra("name", title);
            intent.putExtra("url", url);
            // The next line casts getContext() to Activity, so this view must be hosted in an
            // Activity context or the cast throws.
            getContext().startActivity(intent);
            ((Activity)getContext()).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

}
