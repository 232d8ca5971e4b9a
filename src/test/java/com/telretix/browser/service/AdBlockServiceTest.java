/*
 * Creates AdBlockService under the test runner and asks its block and element-hiding rules only
 * through a binder, as another process would. The checks cover host and path matches, exception
 * rules and page-specific selectors. They also show that loading a rule file changes which rules
 * apply.
 */
package com.telretix.browser.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.telretix.browser.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class AdBlockServiceTest {

    /**
     * A forwarding binder that is set fresh before each test.
     */
    private IBinder binder;

    /**
     * AdBlockService runs in its own process: the app reaches it through a binder that is not the
     * service object, so every call crosses as a Parcel.
     */
    @Before
    public void startService() {
        // onBind receives the same action the app binds with and returns the service's own binder.
        final IBinder local = Robolectric.buildService(AdBlockService.class).create().get()
                .onBind(new Intent("com.telretix.browser.service.adblockservice.action.bind"));
        // This wrapper has no attached interface, so a local-interface lookup on it finds none and
        // asInterface has to marshal calls through transact, just as across processes.
        binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    /** The rules of the two rule files, asked through the service's binder. */
    @Test
    public void rulesMatchHostsPartsExceptionsAndPages() throws RemoteException {
        IAdBlockService service = AdBlockServiceStub.asInterface(binder);
        String page = "http://news.example.com/";
        assertTrue(service.shouldBlock(page, "https://pos.baidu.com/s?x=1"));
        assertTrue(service.shouldBlock(page, "http://a.pos.baidu.com/s"));
        // A host that only ends in the same letters is not a subdomain, so it is not blocked; a
        // real subdomain on the line above is.
        assertFalse(service.shouldBlock(page, "http://notpos.baidu.com/s"));
        assertTrue(service.shouldBlock(page, "http://cdn.example.com/img/ad_banner.png"));
        // An exception rule lets this request through even though its path looks like an ad path.
        assertFalse(service.shouldBlock(page, "http://static.example-cdn.com/adframe/lib.js"));
        // A null page URL is answered with false instead of failing.
        assertFalse(service.shouldBlock(null, "http://pos.baidu.com/"));

        // The general selectors come first, and the site-specific one is added only for a matching
        // page.
        assertEquals(".ad-banner, div[id^=\"ad_\"], .sina-ad", service.getFilterRule("http://sina.cn/news"));
        assertEquals(".ad-banner, div[id^=\"ad_\"]", service.getFilterRule(page));

        assertFalse(service.shouldBlock(page, "http://hm.baidu.com/h.js"));
        service.loadRuleFile("winAdblock.dat");
        assertTrue(service.shouldBlock(page, "http://hm.baidu.com/h.js"));
        assertTrue(service.shouldBlock(page, "http://static.example-cdn.com/popunder.js"));
        service.loadRuleFile("rawAdblock.dat");
        // Loading the first file again drops the rule the other file added, so a load replaces the
        // active set instead of adding to it.
        assertFalse(service.shouldBlock(page, "http://hm.baidu.com/h.js"));
    }
}
