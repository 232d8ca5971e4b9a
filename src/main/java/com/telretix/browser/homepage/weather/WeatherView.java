/*
 * The card keeps its state in ConfigWrapper under weather_district and weather_quary_key, so a
 * newly created view shows the last pick. The receiver is registered on attach and unregistered on
 * detach. Each attach and each received pick calls load, which resets the card to the tip and
 * sends a request. onResponse then swaps the tip for the weather, while onErrorResponse only
 * changes the tip's text.
 */
package com.telretix.browser.homepage.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telretix.browser.JuziApp;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.network.RequestManager;
import com.telretix.browser.utils.ConfigWrapper;
import com.ixnovel.browser.R;

import org.json.JSONObject;

/**
 * The home page's weather card: the weather of the city picked in ChooseWeather, which its city
 * buttons open. The pick comes back as the broadcast com.telretix.browser.action_refresh_weather;
 * its district and query key are kept, and the server is asked for the weather of the key. Until
 * the answer comes, when it can't be had or while no city is picked, a tip stands in its place.
 */
public class WeatherView extends RelativeLayout implements View.OnClickListener, Response.Listener<JSONObject>,
        Response.ErrorListener {

    private WeatherRefreshListener refreshListener;

    private TextView airQualityView;

    private TextView airQualityText;

    private View weatherContent;

    private ImageView weatherIcon;

    private TextView weatherText;

    private TextView cityText;

    private TextView tipView;

    /**
     * Stores the extras before calling load, because load reads the district and key back from
     * ConfigWrapper rather than from the intent.
     */
    private BroadcastReceiver cityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConfigWrapper.putString("weather_district", intent.getStringExtra("district"));
            ConfigWrapper.putString("weather_quary_key", intent.getStringExtra("weather_quary_key"));
            ConfigWrapper.commit();
            load();
        }
    };

    protected WeatherView() {
        super(null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_weather, this);
        weatherContent = findViewById(R.id.center_view);
        weatherIcon = (ImageView) findViewById(R.id.weather_icon);
        weatherText = (TextView) findViewById(R.id.weather);
        airQualityView = (TextView) findViewById(R.id.air_quality);
        airQualityText = (TextView) findViewById(R.id.air_quality_text);
        cityText = (TextView) findViewById(R.id.city);
        tipView = (TextView) findViewById(R.id.btn_select_city_tip);
        // The tip and the select button both open ChooseWeather; onClick does not check which view
        // was tapped.
        tipView.setOnClickListener(this);
        findViewById(R.id.btn_select_city).setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter("com.telretix.browser.action_refresh_weather");
        // From Android 13 on, the receiver is registered as not exported, so it takes only
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(cityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13, only broadcasters holding JuziApp.BROADCAST_PERMISSION reach the
            // receiver.
            getContext().registerReceiver(cityReceiver, filter, JuziApp.BROADCAST_PERMISSION, null);
        }
        load();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getContext().unregisterReceiver(cityReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * Asks the server for the weather of the kept query key: GET
     * AppConfig.serverUrl?type=weather&mp=android&key=KEY.
     */
    private void load() {
        String key = ConfigWrapper.getString("weather_quary_key", "");
        cityText.setText(ConfigWrapper.getString("weather_district", ""));
        // Hides the previous weather so only the tip shows until the new answer arrives.
        weatherContent.setVisibility(GONE);
        tipView.setVisibility(VISIBLE);
        // An empty key means no place has been picked yet, so the no-location tip shows and no
        // request is sent.
        if (TextUtils.isEmpty(key)) {
            tipView.setText(R.string.weather_not_location_tip);
            return;
        }
        tipView.setText(R.string.weather_loading);
        String url = AppConfig.serverUrl + "?type=weather&mp=android&key=" + Uri.encode(key);
        // This view handles both the success and the error callback.
        RequestManager.addRequest(new JsonObjectRequest(url, null, this, this), "weather request");
    }

    /**
     * The answer: {"weather":"\u591a\u4e91","icon":"duoyun","temp":"3~11\u2103","aqi":75}, icon
     * naming the weather's drawable.
     */
    @Override
    public void onResponse(JSONObject weather) {
        weatherText.setText(weather.optString("weather") + " " + weather.optString("temp"));
        // getIdentifier looks the icon name up among this package's drawables and returns 0 when
        // none has that name.
        weatherIcon.setImageResource(getResources().getIdentifier(weather.optString("icon"), "drawable",
                getContext().getPackageName()));
        // optInt gives 0 when aqi is missing or not a number, which falls in band 0.
        int aqi = weather.optInt("aqi");
        setAirQuality(aqi);
        // Bands line up with setAirQuality's drawables, so the text and background agree. Worked
        // values: 75 gives (75-1)/50 = 1; 100 gives 1; 101 gives 2; 200 gives 3; 250 gives 4; 301
        // gives 5; any value of 50 or less, including negatives, gives 0.
        int band = aqi <= 50 ? 0 : aqi <= 200 ? (aqi - 1) / 50 : aqi <= 300 ? 4 : 5;
        airQualityText.setText(AirQualityEnum.values()[band].getValue() + " " + aqi);
        tipView.setVisibility(GONE);
        weatherContent.setVisibility(VISIBLE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The tip is already visible from load and the content hidden, so only the text changes.
        tipView.setText(R.string.weather_load_error);
    }

    @Override
    public void onClick(View v) {
        getContext().startActivity(new Intent(getContext(), ChooseWeather.class));
    }

    public void setRefreshListener(WeatherRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Maps an AQI to air_quality_1 through air_quality_6 at 50, 100, 150, 200 and 300 and above;
     * negative values get the first drawable.
     */
    private void setAirQuality(int value) {
        // 设置空气质量
        if (value < 0) {
            airQualityView.setBackgroundResource(R.drawable.air_quality_1);
        } else if (value <= 50) {
            airQualityView.setBackgroundResource(R.drawable.air_quality_1);
        } else if (value <= 100) {
            airQualityView.setBackgroundResource(R.drawable.air_quality_2);
        } else if (value <= 150) {
            airQualityView.setBackgroundResource(R.drawable.air_quality_3);
        } else if (value <= 200) {
            airQualityView.setBackgroundResource(R.drawable.air_quality_4);
        } else if (value <= 300) {
            airQualityView.setBackgroundResource(R.drawable.air_quality_5);
        } else {
            airQualityView.setBackgroundResource(R.drawable.air_quality_6);
        }
    }

    /**
     * Constant order is the band index computed in onResponse, so AirQuality1 is the lowest band.
     * The texts are read from resources once, when the enum is first used.
     */
    public static enum AirQualityEnum {

        AirQuality1(JuziApp.getInstance().getString(R.string.air_qaulity_1)), AirQuality2(JuziApp.getInstance()
                .getString(R.string.air_qaulity_2)), AirQuality3(JuziApp.getInstance().getString(
                R.string.air_qaulity_3)), AirQuality4(JuziApp.getInstance().getString(R.string.air_qaulity_4)), AirQuality5(
                JuziApp.getInstance().getString(R.string.air_qaulity_5)), AirQuality6(JuziApp.getInstance().getString(
                R.string.air_qaulity_6));

        private final String value;

        private AirQualityEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
