/*
 * Shows a spinning icon while an update check runs, then swaps in the app icon for the
 * newest-version message or an error icon on failure. bindViews snapshots the layout's loading
 * drawable, scale type and margins. show restores that loading look each time the dialog reopens
 * after a result changed it. show starts the check through UpdateChecker with a CheckVersionPopup
 * over this dialog, and results arrive through the UpdateCheckListener methods.
 */
package com.telretix.browser.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telretix.browser.callback.UpdateCheckListener;
import com.telretix.browser.common.ui.BaseDialog;
import com.telretix.browser.update.UpdateChecker;
import com.telretix.browser.update.UpdateHandler;
import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

public class CheckVersionDialog extends BaseDialog implements UpdateCheckListener {

    private ImageView icon;
    private TextView description;

    private Drawable loadingImage;
    private ImageView.ScaleType loadingScaleType;
    private ViewGroup.MarginLayoutParams loadingIconParams;
    private ViewGroup.MarginLayoutParams loadingDescriptionParams;

    private Animation loadingAnimation;
    private UpdateHandler updateChecker;

    public CheckVersionDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_check_version);
        setCanceledOnTouchOutside(false);
        bindViews();
        initAnimation();
    }

    private void bindViews() {
        icon = (ImageView) findViewById(R.id.icon_dialog);
        description = (TextView) findViewById(R.id.description);
        findViewById(R.id.dialog_bg).setBackgroundResource(R.drawable.common_dialog_shape);
        description.setTextColor(getContext().getResources().getColor(R.color.gray));
        loadingImage = icon.getDrawable();
        loadingScaleType = icon.getScaleType();
        // The copy constructor takes a snapshot. The live params object is edited later by the
        // result methods and would otherwise carry their sizes back into the loading look.
        loadingIconParams = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) icon.getLayoutParams());
        loadingDescriptionParams = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) description.getLayoutParams());
    }

    private void restoreLoadingView() {
        icon.setImageDrawable(loadingImage);
        icon.setScaleType(loadingScaleType);
        // The casts assume both views sit in a LinearLayout. The icon gets width, height and
        // margins back, but the description only its margins, the only thing the result methods
        // change on it.
        LinearLayout.LayoutParams llI = (LinearLayout.LayoutParams) icon.getLayoutParams();
        llI.width = loadingIconParams.width;
        llI.height = loadingIconParams.height;
        llI.setMargins(loadingIconParams.leftMargin, loadingIconParams.topMargin,
                loadingIconParams.rightMargin, loadingIconParams.bottomMargin);
        icon.setLayoutParams(llI);
        LinearLayout.LayoutParams llD = (LinearLayout.LayoutParams) description.getLayoutParams();
        llD.setMargins(loadingDescriptionParams.leftMargin, loadingDescriptionParams.topMargin,
                loadingDescriptionParams.rightMargin, loadingDescriptionParams.bottomMargin);
        description.setLayoutParams(llD);
    }

    private void initAnimation() {
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
        // A linear interpolator keeps the animation at constant speed, with no easing at the ends
        // of each cycle.
        Interpolator lir = AnimationUtils.loadInterpolator(getContext(), android.R.anim.linear_interpolator);
        loadingAnimation.setInterpolator(lir);
        updateChecker = new UpdateHandler(getContext(), new CheckVersionPopup(this));
    }

    @Override
    public void show() {
        // Clearing first stops any previous run before the restored drawable starts animating
        // again.
        icon.clearAnimation();
        restoreLoadingView();
        icon.startAnimation(loadingAnimation);
        description.setText(R.string.check_version_ing);
        super.show();

        // Each show starts a new check with a new CheckVersionPopup wrapping this dialog.
        UpdateChecker.scheduleUpdateCheck(getContext(), new CheckVersionPopup(this));
    }

    @Override
    public void onLatestVersion() {
        // Stops the spinner and resizes the icon to 92 by 90 dp with a 25 dp top margin. FIT_XY
        // stretches the launcher image to exactly that box.
        icon.clearAnimation();
        icon.setImageResource(R.drawable.ic_launcher);
        LinearLayout.LayoutParams llI = (LinearLayout.LayoutParams) icon.getLayoutParams();
        llI.width = DisplayUtils.dip2px(getContext(), 92);
        llI.height = DisplayUtils.dip2px(getContext(), 90);
        llI.setMargins(0, DisplayUtils.dip2px(getContext(), 25), 0, 0);
        icon.setLayoutParams(llI);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        description.setText(R.string.check_version_newest);
        // The description gets a 12 dp top margin, which restoreLoadingView undoes on the next
        // show.
        LinearLayout.LayoutParams llD = (LinearLayout.LayoutParams) description.getLayoutParams();
        llD.setMargins(0, DisplayUtils.dip2px(getContext(), 12), 0, 0);
        description.setLayoutParams(llD);

    }

    @Override
    public void onCheckFailed() {
        // The layout is the same as onLatestVersion except for a 75 dp wide icon, the error image
        // and the error text.
        icon.clearAnimation();
        icon.setImageResource(R.drawable.check_version_error);
        LinearLayout.LayoutParams llI = (LinearLayout.LayoutParams) icon.getLayoutParams();
        llI.width = DisplayUtils.dip2px(getContext(), 75);
        llI.height = DisplayUtils.dip2px(getContext(), 90);
        llI.setMargins(0, DisplayUtils.dip2px(getContext(), 25), 0, 0);
        icon.setLayoutParams(llI);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        description.setText(R.string.check_version_error);
        LinearLayout.LayoutParams llD = (LinearLayout.LayoutParams) description.getLayoutParams();
        llD.setMargins(0, DisplayUtils.dip2px(getContext(), 12), 0, 0);
        description.setLayoutParams(llD);
    }

}
