package com.telretix.browser.homepage.weather;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.JuziApp;
import com.ixnovel.browser.R;

public class WeatherView extends RelativeLayout {

    private WeatherRefreshListener refreshListener;

    private TextView airQualityView;

    protected WeatherView() {
        super(null);
    }

    public void setRefreshListener(WeatherRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Maps the value to one of six bands: up to 50, 100, 150, 200, 300, and above 300. Negative
     * values share the first band. Example: 120 selects air_quality_3.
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
     * Labels are read from resources when the enum class first loads. JuziApp must exist before
     * any use, and the labels do not follow later resource changes.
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
