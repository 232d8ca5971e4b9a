/*
 * Sends a login request as soon as it is constructed, posting JSON with the app version, OS type
 * and brand. LoginTaskCallback carries the HTTP result back to handleResponse, which makes exactly
 * one EventCallback.onEvent call. That call passes the server code and, for code 0, the token from
 * data.token. An empty or unparsable reply is reported as STATUS_ERROR.
 */
package com.telretix.browser.usercenter;

import android.text.TextUtils;

import com.telretix.browser.callback.EventCallback;
import com.telretix.browser.callback.ResultCallback;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.http.HttpProxy;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.DeviceInfo;
import com.telretix.browser.utils.LogUtils;

import org.json.JSONObject;

public class LoginTask {

	private static final String userAccountUrl = AppConfig.authUrl + "?type=getUserAccount";
	private static final String postUrl = AppConfig.authUrl + "?type=post";
	public static int STATUS_ERROR = -1;
	public static int STATUS_SUCCESS = 0;
	public static int STATUS_LOGIN = 1;
	private EventCallback listener;
	/**
	 * Field initializers run before the constructor body, so this callback already exists when the
	 * constructor calls requestLogin.
	 */
	private ResultCallback callback = new LoginTaskCallback(this);

	public LoginTask(final EventCallback listener) {
		this.listener = listener;
		requestLogin();
	}

	public void requestLogin() {
		JSONObject json = new JSONObject();
		buildRequestBody(json);
		HttpProxy.postJsonWithRetry(postUrl, json, callback);
	}

	/**
	 * Fills the given object in place. The three device values are URL-encoded before they are
	 * stored as JSON strings.
	 */
	private JSONObject buildRequestBody(JSONObject json) {
		String version = StatisticsReporter.urlEncode(DeviceInfo.getAppVersion());
		String osType = StatisticsReporter.urlEncode(DeviceInfo.osType);
		String brand = StatisticsReporter.urlEncode(DeviceInfo.brand);

		try {
			JSONObject info = new JSONObject();
			info.put("appVersion", version);
			info.put("osType", osType);
			info.put("brand", brand);
			json.put("channelType", "shadow");
			json.put("vcClientInfo", info);
		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	void handleResponse(final String json) {
		LogUtils.logInfo("LoginTask", json == null ? "" : json);
		if (TextUtils.isEmpty(json)) {
			this.listener.onEvent(LoginTask.STATUS_ERROR, null, null);
		} else {
			try {
				String token = "";
				final JSONObject jsonObject = new JSONObject(json);
				final int code = jsonObject.getInt("code");
				// A nonzero code is passed through unchanged with an empty token, so the listener
				// receives the server's own error code.
				if (code == 0) {
					final JSONObject data = jsonObject.getJSONObject("data");
					token = data.getString("token");
				}
				this.listener.onEvent(code, null, token);
			} catch (Exception e) {
				// 解析失败
				this.listener.onEvent(LoginTask.STATUS_ERROR, null, null);
			}
		}
	}

}
