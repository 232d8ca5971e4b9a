package com.telretix.browser.homepage.weather;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.history.DataScreens;
import com.ixnovel.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nothing in the app starts ChooseWeather; the tests start it as its manifest entry allows, over
 * the city database the app's start unpacks from its asset.
 */
@RunWith(AppTestRunner.class)
public class ChooseWeatherTest {

    /** A typed name lists every place holding it; a pick sends the weather refresh and closes. */
    @Test
    public void cityFoundByName() {
        ChooseWeather screen = open();
        ((EditText) screen.findViewById(R.id.edit_text)).setText("朝阳");
        ListView results = (ListView) screen.findViewById(R.id.lv_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(2, results.getAdapter().getCount());

        int beijing = "北京".equals(((CityEntry) results.getAdapter().getItem(0)).province) ? 0 : 1;
        results.performItemClick(null, beijing, beijing);
        Intent sent = lastBroadcast();
        assertEquals("北京", sent.getStringExtra("city"));
        assertEquals("朝阳", sent.getStringExtra("district"));
        assertEquals("北京朝阳", sent.getStringExtra("weather_quary_key"));
        assertTrue(screen.isFinishing());
    }

    /** A hot province opens its cities, a city its counties, and a county is picked. */
    @Test
    public void countyPickedThroughProvinceAndCity() {
        ChooseWeather screen = open();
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
        counties.performItemClick(null, tianhe, tianhe);

        Intent sent = lastBroadcast();
        assertEquals("广州", sent.getStringExtra("city"));
        assertEquals("天河", sent.getStringExtra("weather_quary_key"));
    }

    private static ChooseWeather open() {
        DataScreens.started();
        return (ChooseWeather) AppLauncher.start(new Intent(JuziApp.getAppContext(), ChooseWeather.class));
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
