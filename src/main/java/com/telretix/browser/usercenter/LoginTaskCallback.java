/*
 * Adapter that forwards the raw HTTP response string, which may be null or empty, to
 * LoginTask.handleResponse.
 */
package com.telretix.browser.usercenter;

import com.telretix.browser.callback.ResultCallback;

class LoginTaskCallback implements ResultCallback {
	final LoginTask outer;

	LoginTaskCallback(final LoginTask loginTask) {
		this.outer = loginTask;
	}

	@Override
	public void onResult(final String response) {
		this.outer.handleResponse(response);
	}
}
