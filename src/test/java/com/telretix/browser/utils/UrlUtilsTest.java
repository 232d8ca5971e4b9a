package com.telretix.browser.utils;

import com.telretix.browser.AppTestRunner;
import com.telretix.browser.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;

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
}
