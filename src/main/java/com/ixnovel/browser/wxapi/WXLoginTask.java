package com.ixnovel.browser.wxapi;

import android.os.AsyncTask;

import com.ixnovel.browser.oauth.model.AuthResult;
import com.ixnovel.browser.oauth.model.TokenResult;
import com.ixnovel.browser.oauth.model.UserInfo;
import com.ixnovel.browser.share.AuthFetcher;
import com.telretix.browser.tagged.TaggedValue;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs both requests off the main thread and hands the last result to the activity.
 */
class WXLoginTask extends AsyncTask {
    final WXEntryActivity activity;

    WXLoginTask(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute must be given a String[] with the code at index 0, or this cast fails.
        return fetchAuth((String[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        handleResult((AuthResult) object);
    }

    protected AuthResult fetchAuth(String... params) {
        String accessTokenUrl = WXEntryActivity.wxApiHelper.buildAccessTokenUrl(params[0]);
        // 0 goes with the token URL, 1 with the user info URL.
        AuthResult result = AuthFetcher.fetchAuthResult(accessTokenUrl, 0);
        if (result instanceof TokenResult) activity.accessToken = (TokenResult) result;
        try {
            String userInfoUrl = WXEntryActivity.wxApiHelper.buildUserInfoUrl(result.getAccessTokenUrl(), result.getOpenIdUrl());
            result = AuthFetcher.fetchAuthResult(userInfoUrl, 1);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } finally {
            // any other failure of the second request keeps the first result
            return result;
        }
    }

    protected void handleResult(AuthResult result) {
        // A UserInfo result is sent at once with whatever accessToken the activity holds. A
        // TokenResult is only stored. No result, when the token or the user could not be had, is
        // a failed login.
        if (result != null) {
            if (result instanceof UserInfo) {
                activity.userInfo = (UserInfo) result;
                activity.sendLoginResult(activity.accessToken, activity.userInfo);
            } else if (result instanceof TokenResult) {
                activity.accessToken = (TokenResult) result;
            }
        } else {
            EventBus.getDefault().post(new TaggedValue(514));
        }
    }
}
