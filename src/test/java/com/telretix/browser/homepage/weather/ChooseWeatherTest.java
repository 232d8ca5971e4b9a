package com.telretix.browser.homepage.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.activity.BrowserActivity;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.history.DataScreens;
import com.telretix.browser.setting.Screens;
import com.ixnovel.browser.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's weather card and its city picker ChooseWeather, which the card's city button
 * opens, over the city database the app's start unpacks from its asset.
 */
@RunWith(AppTestRunner.class)
public class ChooseWeatherTest {

    /**
     * A typed name lists every place holding it; the place picked shows on the card with the
     * weather the server gives for its query key. The module manager's switch hides the card.
     */
    @Test
    public void cityPickedShowsItsWeatherOnTheCard() throws Exception {
        BrowserActivity browser = AppLauncher.launch();
        View card = browser.findViewById(R.id.rl_weather);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(browser.getString(R.string.weather_not_location_tip), text(card, R.id.btn_select_city_tip));

        ChooseWeather screen = open(browser);
        ((EditText) screen.findViewById(R.id.edit_text)).setText("朝阳");
        ListView results = (ListView) screen.findViewById(R.id.lv_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(2, results.getAdapter().getCount());
        int beijing = "北京".equals(((CityEntry) results.getAdapter().getItem(0)).province) ? 0 : 1;
        results.performItemClick(null, beijing, beijing);
        assertEquals("北京朝阳", lastBroadcast().getStringExtra("weather_quary_key"));
        assertTrue(screen.isFinishing());

        AppLauncher.waitUntil(() -> card.findViewById(R.id.center_view).getVisibility() == View.VISIBLE);
        JSONObject weather = new JSONObject(StubServer.weather("北京朝阳"));
        assertEquals("朝阳", text(card, R.id.city));
        assertEquals(weather.getString("weather") + " " + weather.getString("temp"), text(card, R.id.weather));
        assertEquals(View.GONE, card.findViewById(R.id.btn_select_city_tip).getVisibility());

        Screens.passRepeatGuard();
        Activity modules = Screens.open(Screens.open(browser, R.id.btn_setting), R.id.line_module_manager);
        modules.findViewById(R.id.line_module_weather).performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    /**
     * A hot province opens its cities, a city its counties, and a county is picked; when the
     * server can't give its weather, the card says so.
     */
    @Test
    public void countyPickedThroughProvinceAndCity() {
        BrowserActivity browser = AppLauncher.launch();
        ChooseWeather screen = open(browser);
        ListView hot = (ListView) screen.findViewById(R.id.lv_hot_city);
        // header row, then hot_city: row 8 is 广东
        hot.performItemClick(null, 8, 7);
        ListView cities = (ListView) screen.findViewById(R.id.lv_city);
        assertEquals(View.VISIBLE, cities.getVisibility());
        assertEquals(2, cities.getAdapter().getCount());
        cities.performItemClick(null, 0, 0);
        ListView counties = (ListView) screen.findViewById(R.id.lv_county);
        assertEquals(3, counties.getAdapter().getCount());
        int tianhe = indexOf(counties, "天河");
        String server = AppConfig.serverUrl;
        AppConfig.serverUrl = AppConfig.baseUrl + "files/none";
        try {
            counties.performItemClick(null, tianhe, tianhe);
            Intent sent = lastBroadcast();
            assertEquals("广州", sent.getStringExtra("city"));
            assertEquals("天河", sent.getStringExtra("weather_quary_key"));

            View card = browser.findViewById(R.id.rl_weather);
            String error = browser.getString(R.string.weather_load_error);
            AppLauncher.waitUntil(() -> error.equals(text(card, R.id.btn_select_city_tip)));
            assertEquals("天河", text(card, R.id.city));
        } finally {
            AppConfig.serverUrl = server;
        }
    }

    /**
     * Backing out of a province and its city forgets them: a hot city queried directly afterwards
     * is sent without the city picked before.
     */
    @Test
    public void hotCityPickedAfterBackingOutIsSentWithoutTheEarlierCity() {
        BrowserActivity browser = AppLauncher.launch();
        ChooseWeather screen = open(browser);
        ListView hot = (ListView) screen.findViewById(R.id.lv_hot_city);
        hot.performItemClick(null, 8, 7);
        ((ListView) screen.findViewById(R.id.lv_city)).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_county).getVisibility());
        screen.findViewById(R.id.common_img_back).performClick();
        screen.findViewById(R.id.common_img_back).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.lv_city).getVisibility());

        // row 2 is 北京, whose only city is itself
        hot.performItemClick(null, 2, 1);
        Intent sent = lastBroadcast();
        assertEquals("北京", sent.getStringExtra("weather_quary_key"));
        assertNull(sent.getStringExtra("city"));
        assertTrue(screen.isFinishing());
    }

    private static ChooseWeather open(BrowserActivity browser) {
        DataScreens.started();
        return DataScreens.open(browser, browser.findViewById(R.id.btn_select_city), ChooseWeather.class);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(JuziApp.getInstance()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.telretix.browser.action_refresh_weather", last.getAction());
        return last;
    }
}
