/*
 * Runnable that writes the given text into the activity's username view. Because it touches a
 * view, setUsername posts it to the UI thread.
 */
package com.telretix.browser.usercenter;

class SetUsernameTask implements Runnable {
	final UsercenterActivity activity;
	final String text;

	SetUsernameTask(final UsercenterActivity activity, final String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		this.activity.usernameView.setText(this.text);
	}
}
