/*
 * Login result listener for the user center. On code 0 it stores the token and shows it as the
 * username; every other code is ignored.
 */
package com.telretix.browser.usercenter;

import com.telretix.browser.callback.EventCallback;

class UserCenterLoginListener implements EventCallback {
	final UsercenterActivity activity;

	UserCenterLoginListener(final UsercenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(final int type, final String msg, final String token) {
		switch (type) {
		case 0:
			UserToken.getInstance().saveToken(token);
			this.activity.setUsername(token);
			break;
		}
	}
}
