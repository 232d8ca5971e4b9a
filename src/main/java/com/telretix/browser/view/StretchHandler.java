/*
 * Handler that checks its StretchAnimation every 20 ms on message 1 until it finishes, then passes
 * the animated view to the listener.
 */
package com.telretix.browser.view;

import android.os.Handler;
import android.os.Message;

class StretchHandler extends Handler {

	final StretchAnimation animation;

	StretchHandler(StretchAnimation animation) {
		this.animation = animation;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (!animation.isFinished()) {
				// The next poll goes through the animation's handler field.
				this.animation.handler.sendEmptyMessageDelayed(1, 20);
			} else if (animation.listener != null) {
				animation.listener.onStretched(this.animation.view);
			}
		}
		super.handleMessage(msg);
	}
}
