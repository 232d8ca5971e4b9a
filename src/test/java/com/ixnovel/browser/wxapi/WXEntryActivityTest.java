/*
 * Robolectric tests of the WeChat login that a page asks for through its bridge. Without WeChat
 * installed, wxLogin only shows an install tip; with it, wxLogin starts a SendAuth request, and
 * the tests answer by starting WXEntryActivity with the intent built by answer, shaped as WeChat's
 * reply. Refused, failed and token-less answers each post key 514 and hand the page an empty
 * result, while a valid code is traded at the stub server for a user whose token reaches both the
 * page and the user center.
 */
package com.ixnovel.browser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.ixnovel.browser.share.PluginMarket;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.setting.Screens;
import com.telretix.browser.tagged.TaggedValue;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat login asked for by a page through its JS bridge, and WeChat's answer.
 */
@RunWith(AppTestRunner.class)
public class WXEntryActivityTest {

    /** What the app posts on its event bus. */
    public static class Posted {
        /**
         * Keys in posting order; the login test counts them to tell one answer's post from the
         * next.
         */
        public final List<Integer> keys = new ArrayList<Integer>();

        @Subscribe
        public void on(TaggedValue value) {
            keys.add(value.getKey());
        }
    }

    /** The intent WeChat starts this app's entry activity with, carrying its answer. */
    static Intent answer(Activity app, BaseResp resp) {
        // toBundle writes the response fields into the extras the SDK reads back on the receiving
        // side.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent().setClassName(app.getPackageName(), WXEntryActivity.class.getName());
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", Build.VERSION.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // The checksum call takes the same content, SDK version and package as the extras above,
        // so the three stay in step.
        intent.putExtra("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.VERSION.SDK_INT, "com.tencent.mm"));
        return intent;
    }

    @Test
    public void loginAsksWeChatAndReportsTheRefusal() {
        PluginMarket market = PluginMarket.open();
        market.bridge.wxLogin();
        // Without WeChat installed, wxLogin shows only the tip and starts nothing.
        assertEquals(market.activity.getString(R.string.wechat_install_tip), ShadowToast.getTextOfLatestToast());

        market.installWeChat();
        market.bridge.wxLogin();
        SendAuth.Req req = new SendAuth.Req(market.nextStarted().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        // The answer copies this state back, as each response below does.
        assertEquals("qydbrwoser", req.state);

        // Registered only for the answer part; finally unregisters it even when an assert fails.
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.state = req.state;
            Activity entry = AppLauncher.start(answer(market.activity, resp));
            // The entry activity finishes right after handling the answer.
            assertTrue(entry.isFinishing());
            assertEquals(1, posted.keys.size());
            assertEquals(514, (int) posted.keys.get(0));
            assertEquals("wxLoginResult({})", shadowOf(market.page).getLastEvaluatedJavascript());

            // an error code not named on its own is answered as the refusal
            market.bridge.wxLogin();
            req = new SendAuth.Req(market.nextStarted().getExtras());
            // Overwrites the last evaluated script, so the next check cannot pass on the previous
            // wxLoginResult({}).
            market.page.evaluateJavascript("void 0", null);
            resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
            resp.state = req.state;
            entry = AppLauncher.start(answer(market.activity, resp));
            assertTrue(entry.isFinishing());
            assertEquals(2, posted.keys.size());
            assertEquals(514, (int) posted.keys.get(1));
            assertEquals("wxLoginResult({})", shadowOf(market.page).getLastEvaluatedJavascript());

            // so is a code for which WeChat's API gives no token
            market.bridge.wxLogin();
            req = new SendAuth.Req(market.nextStarted().getExtras());
            market.page.evaluateJavascript("void 0", null);
            resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            // An empty code makes the exchange fail, so this answer also ends as the empty result.
            resp.code = "";
            resp.state = req.state;
            AppLauncher.start(answer(market.activity, resp));
            // The code exchange is not done when start returns, so the test polls until the third
            // key arrives.
            AppLauncher.waitUntil(() -> posted.keys.size() == 3);
            assertEquals(514, (int) posted.keys.get(2));
            assertEquals("wxLoginResult({})", shadowOf(market.page).getLastEvaluatedJavascript());
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }

    /**
     * A tab's page asks for the login and WeChat answers with a code, which the app trades with
     * the WeChat API (here the stub server) for the user: the user's token is kept, the user center
     * shows it, and the result goes back to the page that asked.
     */
    @Test
    public void loginCodeSignsTheUserInAndAnswersThePage() throws Exception {
        PluginMarket tab = PluginMarket.tab("http://example.com/login");
        tab.installWeChat();
        tab.bridge.wxLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de42";
        resp.state = new SendAuth.Req(tab.nextStarted().getExtras()).state;
        AppLauncher.start(answer(tab.activity, resp));

        String[] js = new String[1];
        // String.valueOf turns a null script, before any has run, into the text "null", so the
        // check does not throw.
        AppLauncher.waitUntil(() -> String.valueOf(js[0] = shadowOf(tab.page).getLastEvaluatedJavascript()).startsWith("wxLoginResult("));
        // Strips "wxLoginResult(" and the closing parenthesis; for example
        // wxLoginResult({"openId":"x"}) leaves {"openId":"x"} to parse.
        JSONObject result = new JSONObject(js[0].substring("wxLoginResult(".length(), js[0].length() - 1));
        // The stub server derives each field from the code, so code c0de42 gives token at-c0de42,
        // openId oid-c0de42 and nickname "user c0de42".
        assertEquals("at-c0de42", result.getString("accessToken"));
        assertEquals("oid-c0de42", result.getString("openId"));
        assertEquals("user c0de42", result.getString("nickname"));
        Activity center = Screens.open(tab.browser, R.id.menu_logo);
        // The user center's name field shows the stored token, which proves the token was saved
        // after login.
        assertEquals("at-c0de42", ((TextView) center.findViewById(R.id.tv_username)).getText().toString());
    }
}
