/*
 * Receives WeChat SDK callbacks inside an activity. Each new or re-delivered intent goes to the
 * SDK, which then calls onReq or onResp on this activity. An auth response with ERR_OK starts a
 * WXLoginTask with the returned code. Every other result code posts TaggedValue(514) on the
 * default EventBus, and the activity finishes in both cases. The task fills userInfo and
 * accessToken, then calls sendLoginResult, which posts the gathered fields as a JSON string in
 * TaggedValue(513).
 */
package com.ixnovel.browser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telretix.browser.tagged.TaggedValue;
import com.ixnovel.browser.oauth.model.TokenResult;
import com.ixnovel.browser.oauth.model.UserInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static so that WXLoginTask can reach it through the class. It is set in every onCreate, so
     * it must be set before a task builds its URLs.
     */
    static WXApiHelper wxApiHelper;
    private static String value = null;

    /**
     * Filled by WXLoginTask. sendLoginResult leaves out the JSON keys of whichever of the two is
     * null.
     */
    UserInfo userInfo;
    TokenResult accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApiHelper = WXApiHelper.getInstance(this);
        // Registers here as well, because getInstance registers only when it first creates the
        // helper.
        wxApiHelper.register();
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that handleIntent, which reads getIntent, sees the new
        // intent and not the one that started the activity.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are ignored; only responses lead to any action.
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Denied, cancelled, unsupported and any other error code all post the same 514 value
            // before finishing.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    EventBus.getDefault().post(new TaggedValue(514));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    EventBus.getDefault().post(new TaggedValue(514));
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                default:
                    EventBus.getDefault().post(new TaggedValue(514));
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp rep = (SendAuth.Resp) resp;
                    String code = rep.code;
                    // The code is passed as a one-element array; the task reads params[0].
                    new WXLoginTask(this).execute(new String[]{code});
                    break;
            }
            // finish runs right after the task starts. The task keeps its own reference to this
            // activity and uses it when it completes.
            finish();
        } else {
            finish();
        }
    }

    private void handleIntent() {
        try {
            // False means the intent is not an SDK callback, so the activity closes. If an
            // exception is thrown, it is printed and the activity stays open.
            if (!wxApiHelper.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, a token and no user info give {"accessToken":…,"openId":…}; if both are null
     * the JSON is "{}".
     */
    final void sendLoginResult(TokenResult accessToken, UserInfo userInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (accessToken != null) {
                jsonObject.put("accessToken", accessToken.getAccessTokenUrl());
                jsonObject.put("openId", accessToken.getOpenIdUrl());
            }
            if (userInfo != null) {
                jsonObject.put("nickname", userInfo.getNickname());
                jsonObject.put("unionId", userInfo.getUnionId());
                jsonObject.put("headImgUrl", userInfo.getHeadImgUrl());
                jsonObject.put("sex", userInfo.getSex());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Posting sits in finally, so a failed put still sends whatever keys were added before
            // the failure.
            EventBus.getDefault().post(new TaggedValue(513, jsonObject.toString()));
        }
    }
}
