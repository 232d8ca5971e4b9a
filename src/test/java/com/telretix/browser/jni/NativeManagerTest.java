package com.telretix.browser.jni;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class NativeManagerTest {

    private static JSONArray answer(String input) throws Exception {
        return new JSONArray(NativeManager.addressInput(input.getBytes(StandardCharsets.UTF_8)));
    }

    /** The engine answers from the top sites the app loads at start, the history and the bookmarks it is given. */
    @Test
    public void answersFromWhatItWasGiven() throws Exception {
        AppLauncher.waitUntil(() -> NativeManager.addressInput("hao123".getBytes()).contains("m.hao123.com"));

        // History, as HistoryQueryCallback hands it over (org.json escapes "/").
        JSONArray history = new JSONArray();
        history.put(new JSONObject().put("id", 1).put("url", "http://news.example.com/a").put("title", "Example \"News\"")
                .put("src", 0).put("ts", 5L));
        NativeManager.initNativeQueryData(1, history.toString());
        JSONObject hit = answer("EXAMPLE").getJSONObject(0);
        assertEquals(1, hit.getInt("type"));
        assertEquals("http://news.example.com/a", hit.getString("url"));
        assertEquals("Example \"News\"", hit.getString("title"));

        // A bookmark added one at a time, as BookmarkManager does.
        NativeManager.addItem(2, "书签页".getBytes(StandardCharsets.UTF_8), "md5key", 0, 7L);
        hit = answer("书签").getJSONObject(0);
        assertEquals(2, hit.getInt("type"));
        assertEquals("md5key", hit.getString("key"));

        // New data of a type replaces the old.
        NativeManager.initNativeQueryData(1, "[]");
        assertEquals(0, answer("example").length());
        assertTrue(answer("hao123").length() > 0);
    }
}
