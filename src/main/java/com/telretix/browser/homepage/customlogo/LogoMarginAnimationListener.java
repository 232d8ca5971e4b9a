/*
 * Animation listener that, once the animation on EditLogoView's logo container ends, fixes the
 * container's top margin at the given value.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class LogoMarginAnimationListener implements Animation.AnimationListener {
	final EditLogoView editLogoView;
	final int topMargin;

	LogoMarginAnimationListener(EditLogoView editLogoView, int topMargin) {
		this.editLogoView = editLogoView;
		this.topMargin = topMargin;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		RelativeLayout.LayoutParams params = null;

		// A view animation moves only the drawing and not the layout, so on end the animation is
		// cleared and the margin is set to where the container should rest.
		editLogoView.logoContainer.clearAnimation();
		params = (RelativeLayout.LayoutParams) editLogoView.logoContainer.getLayoutParams();
		params.setMargins(0, topMargin, 0, 0);
		editLogoView.logoContainer.setLayoutParams(params);
	}
}
