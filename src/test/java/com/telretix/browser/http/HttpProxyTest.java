/*
 * Checks HttpProxy's two JSON posting calls against the stub server. Every callback value is
 * appended to one shared list in arrival order, and the test polls that list's size instead of
 * blocking. The size goes to 1 after the first post and to 3 after the two posts to a missing
 * path.
 */
package com.telretix.browser.http;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class HttpProxyTest {

    /** The JSON body reaches the server and its answer the callback; a failure gives null. */
    @Test
    public void postsJsonAndHandsBackTheAnswer() throws Exception {
        final List<String> results = new ArrayList<>();
        // The stub server's base address comes from a system property, so the test never fixes a
        // host or port.
        String server = System.getProperty("browser.server");
        HttpProxy.postJsonWithRetry(server + "/auth?type=post", new JSONObject().put("channelType", "shadow"), results::add);
        AppLauncher.waitUntil(() -> results.size() == 1);
        StubServer.Received request = null;
        // The scan does not stop at a match, so if several POSTs to /auth were received, the last
        // one is checked.
        for (StubServer.Received r : StubServer.received()) {
            if ("POST".equals(r.method) && "/auth".equals(r.path)) {
                request = r;
            }
        }
        assertEquals("shadow", new JSONObject(request.body).getString("channelType"));
        assertTrue(new JSONObject(results.get(0)).has("code"));

        HttpProxy.postJsonWithRetry(server + "/missing", new JSONObject(), results::add);
        HttpProxy.postJson(server + "/missing", new JSONObject(), results::add);
        AppLauncher.waitUntil(() -> results.size() == 3);
        // Both failing calls must deliver null, so the test passes whichever of them answers
        // first.
        assertNull(results.get(1));
        assertNull(results.get(2));
    }
}
