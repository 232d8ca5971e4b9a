/*
 * Wraps one WeChat SDK handle for the app id. Creating the helper also registers that id. Callers
 * then send an auth request or other requests, pass incoming intents back to the SDK, and build
 * the two REST URLs needed after a code comes back. Only the first getInstance call creates the
 * helper from its context; later calls return the same helper and ignore the context they pass.
 * The handle sits in a static field, so every instance method works on that one handle.
 */
package com.ixnovel.browser.wxapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApiHelper {
    private static final String appId = "YOUR_WECHAT_APP_ID";
    private static final String secret = "YOUR_WECHAT_APP_SECRET";
    /**
     * Sent as the scope and state of every auth request that sendAuthRequest builds.
     */
    private final String scope = "snsapi_userinfo";
    private final String state = "qydbrwoser";
    // The WeChat API's root; the system property "browser.wechat" points it at another server.
    private static final String apiUrl = System.getProperty("browser.wechat", "https://api.weixin.qq.com");

    private static WXApiHelper instance = null;
    /**
     * Set only by the private constructor. Until then each method that checks it for null does
     * nothing or returns false.
     */
    private static IWXAPI api;

    private WXApiHelper(Context context) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        register();
    }

    public static WXApiHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (new Object()) {
                if (instance == null) {
                    instance = new WXApiHelper(context);
                }
            }
        }
        // Every call after the first returns this instance, whatever context it is given.
        return instance;
    }

    public void register() {
        // The null check keeps calls safe when there is no handle; registerApp can be called again
        // on each call.
        if (api != null) api.registerApp(appId);
    }

    public void sendAuthRequest() {
        if (api != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            req.state = state;
            api.sendReq(req);
        }
    }

    public void sendRequest(BaseReq req) {
        if (api != null) api.sendReq(req);
    }

    public boolean isWeChatInstalled() {
        // Returns false when there is no handle, without asking the SDK.
        return api != null && api.isWXAppInstalled();
    }

    public boolean handleIntent(Intent intent, WXEntryActivity activity) {
        // Returns the SDK's answer. WXEntryActivity reads false as "not an SDK callback" and
        // closes.
        return api.handleIntent(intent, activity);
    }

    /**
     * Returns null for a null code. Otherwise the code is appended as given: code "abc" gives a
     * URL ending in "&code=abc&grant_type=authorization_code", under apiUrl.
     */
    public String buildAccessTokenUrl(String code) {
        if (code != null) {
            return apiUrl + "/sns/oauth2/access_token?appid=" + appId + "&secret=" + secret + "&code=" + code + "&grant_type=authorization_code";
        }
        return null;
    }

    /**
     * Both values must be non-null, or the method returns null. Each value is placed as given into
     * the userinfo query under apiUrl.
     */
    public String buildUserInfoUrl(String accessToken, String openId) {
        if (accessToken != null && openId != null) {
            return apiUrl + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        }
        return null;
    }
}
