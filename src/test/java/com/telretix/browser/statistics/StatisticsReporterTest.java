/*
 * Checks that picking a sliding mode in the settings sends a statistics request to the stub
 * server. The test clears the server's record of requests and makes a choice. It then polls until
 * a /log.php request arrives that carries the expected value under the stat name, and checks the
 * query's type, event and version fields.
 */
package com.telretix.browser.statistics;

import com.ixnovel.browser.R;
import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.setting.Screens;
import com.telretix.browser.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class StatisticsReporterTest {

    /**
     * Returns the query of the first /log.php request whose parameter "name" equals "key", or null
     * if none has arrived yet; callers poll on the null.
     */
    private static Map<String, String> statReceived(String name, String key) {
        for (StubServer.Received request : StubServer.received()) {
            if (request.path.equals("/log.php") && key.equals(request.query.get(name))) {
                return request.query;
            }
        }
        return null;
    }

    @Test
    public void settingChoiceEventReachesTheServer() {
        SettingActivity settings = Screens.openSettings();
        // Forgets any requests made while the settings screen opened, so an earlier report cannot
        // satisfy the waits below.
        StubServer.clearReceived();
        settings.findViewById(R.id.line_sliding_type).performClick();
        // Picking entry 2 is expected to report Setting_sliding_all.
        Screens.pick(2);
        AppLauncher.waitUntil(() -> statReceived("设置-滑屏方式", "Setting_sliding_all") != null);
        Map<String, String> query = statReceived("设置-滑屏方式", "Setting_sliding_all");
        assertEquals("funcStat", query.get("type"));
        assertEquals("Setting", query.get("event"));
        assertEquals("1.0.0", query.get("ver"));

        // A second choice under the same stat name must report its own value,
        // Setting_sliding_border for entry 1.
        settings.findViewById(R.id.line_sliding_type).performClick();
        Screens.pick(1);
        AppLauncher.waitUntil(() -> statReceived("设置-滑屏方式", "Setting_sliding_border") != null);
    }
}
