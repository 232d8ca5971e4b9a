package com.ixnovel.browser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ixnovel.browser.R;
import com.ixnovel.browser.share.PluginMarket;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.tagged.TaggedValue;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * WeChat login asked for by a page through the plugin market's JS bridge, and WeChat's answer.
 */
@RunWith(AppTestRunner.class)
public class WXEntryActivityTest {

    /** What the app posts on its event bus. */
    public static class Posted {
        public final List<Integer> keys = new ArrayList<Integer>();

        @Subscribe
        public void on(TaggedValue value) {
            keys.add(value.getKey());
        }
    }

    /** The intent WeChat starts this app's entry activity with, carrying its answer. */
    static Intent answer(Activity app, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent().setClassName(app.getPackageName(), WXEntryActivity.class.getName());
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", Build.VERSION.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.VERSION.SDK_INT, "com.tencent.mm"));
        return intent;
    }

    @Test
    public void loginAsksWeChatAndReportsTheRefusal() {
        PluginMarket market = PluginMarket.open();
        market.bridge.wxLogin();
        assertEquals(market.activity.getString(R.string.wechat_install_tip), ShadowToast.getTextOfLatestToast());

        market.installWeChat();
        market.bridge.wxLogin();
        SendAuth.Req req = new SendAuth.Req(market.nextStarted().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("qydbrwoser", req.state);

        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.state = req.state;
            Activity entry = AppLauncher.start(answer(market.activity, resp));
            assertTrue(entry.isFinishing());
            assertEquals(1, posted.keys.size());
            assertEquals(514, (int) posted.keys.get(0));
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }
}
