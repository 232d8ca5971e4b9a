/*
 * Lazily created singleton that caches the login token in a static field. It writes the token
 * through ConfigWrapper and reads it back from there on first use.
 */
package com.telretix.browser.usercenter;

import com.telretix.browser.common.config.SearchUrls;
import com.telretix.browser.utils.ConfigWrapper;

public class UserToken {

	private static String token = null;

	private static UserToken instance = null;

	private UserToken() {
	}

	public static UserToken getInstance() {
		if (instance == null) {
			instance = new UserToken();
		}

		return instance;
	}

	/**
	 * Null is ignored. A new value is committed to preferences before it replaces the cached one.
	 */
	public void saveToken(String jsonToken) {
		if (token != jsonToken && jsonToken != null) {
			ConfigWrapper.putString(SearchUrls.TOKEN_KEY, jsonToken);
			ConfigWrapper.commit();
			token = jsonToken;
		}
	}

	public String getToken() {
		if (token == null) {
			token = ConfigWrapper.getString(SearchUrls.TOKEN_KEY, null);
		}

		return token;
	}
}
