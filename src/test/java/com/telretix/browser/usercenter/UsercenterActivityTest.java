/*
 * Checks the login that opening the user center triggers. The test opens the center from the
 * browser's menu logo and waits until the name view shows the token the stub server hands out. It
 * then looks up the login request among the requests the server recorded and checks its HTTP
 * method and the fields of its JSON body.
 */
package com.telretix.browser.usercenter;

import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.setting.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class UsercenterActivityTest {

    @Test
    public void loginPostsToTheServerAndShowsTheName() throws Exception {
        UsercenterActivity center = (UsercenterActivity) Screens.open(AppLauncher.launch(), R.id.menu_logo);
        final TextView name = (TextView) center.findViewById(R.id.tv_username);
        AppLauncher.waitUntil(() -> "stub-token-0001".equals(name.getText().toString()));

        // The loop keeps the last /auth request with type=post, so if several arrive, the latest
        // one is checked.
        StubServer.Received login = null;
        for (StubServer.Received request : StubServer.received()) {
            if (request.path.equals("/auth") && "post".equals(request.query.get("type"))) {
                login = request;
            }
        }
        assertEquals("POST", login.method);
        JSONObject body = new JSONObject(login.body);
        assertEquals("shadow", body.getString("channelType"));
        assertEquals("1.0.0", body.getJSONObject("vcClientInfo").getString("appVersion"));
    }
}
