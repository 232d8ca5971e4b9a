package com.telretix.browser.utils;

import android.net.Uri;

import com.telretix.browser.AppTestRunner;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class UrlUtilsTest {

    /** What the address bar opens as a page rather than searches for, and the form shortcuts compare. */
    @Test
    public void addressesAndTheirNormalForm() {
        for (String url : new String[]{"m.baidu.com", "https://Sina.cn/news?id=1", "http://10.0.0.1:8080/a",
                AppConfig.homePageUrl}) {
            assertTrue(url, UrlUtils.isUrl(url));
        }
        for (String text : new String[]{"baidu", "hello world", "m.baidu.com foo", " "}) {
            assertFalse(text, UrlUtils.isUrl(text));
        }
        assertEquals("http://m.baidu.com", UrlUtils.normalizeUrl("HTTP://M.Baidu.com/"));
        assertEquals("http://m.baidu.com/Path?q=A", UrlUtils.normalizeUrl(" m.baidu.com/Path?q=A "));
        assertNull(UrlUtils.normalizeUrl("two words"));

        // One favicon file serves every page of a site, whichever list shows it.
        String icon = UrlUtils.toFileName("http://m.baidu.com/s?word=a");
        assertEquals(icon, UrlUtils.getIconFileName("https://m.baidu.com/"));
        assertEquals(icon, UrlUtils.getFileName("m.baidu.com"));
        assertNotEquals(icon, UrlUtils.getIconName("http://sina.cn/"));
    }

    /** The stored engine index picks the engine in the order of the engine lists; the keyword is encoded. */
    @Test
    public void searchUrlFollowsTheEngineIndex() {
        String[] hosts = {"m.baidu.com", "m.so.com", "wap.sogou.com", "m.sm.cn", "www.google.com", "www.bing.com"};
        String keyword = "手机 a&b";
        for (int engine = 0; engine <= hosts.length; engine++) {
            ConfigManager.getInstance().setSearchEngine(engine);
            Uri url = Uri.parse(SearchUtils.buildSearchUrl(keyword, RuntimeEnvironment.getApplication()));
            // An unknown index searches Baidu.
            assertEquals(hosts[engine % hosts.length], url.getHost());
            assertEquals(1, url.getQueryParameterNames().size());
            assertEquals(keyword, url.getQueryParameter(url.getQueryParameterNames().iterator().next()));
        }
    }
}
