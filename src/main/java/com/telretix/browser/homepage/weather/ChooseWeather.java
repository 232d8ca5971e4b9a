/*
 * Lets the user pick the place whose weather the home page shows. The user can take the located
 * place, drill down from the hot-city list through a city list and a county list, or type into a
 * search box. Each pick sets the get_weather_by_location flag, broadcasts
 * com.telretix.browser.action_refresh_weather with city, district and weather_quary_key extras,
 * and closes the screen. The lists are overlaid views, and the back key hides them one at a time.
 * cityNames, districtNames and searchResults hold the data behind the open lists, because taps
 * index into them. selectedProvince and selectedCity record the drill path, and the query key is
 * built from them.
 */
package com.telretix.browser.homepage.weather;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telretix.browser.base.BaseListAdapter;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.telretix.browser.statistics.StatisticsReporter;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;
import com.vc.skinlib.manager.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class ChooseWeather extends LemonBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView hotCityListView;

    private ListView cityListView;

    private ListView countyListView;

    private ListView searchResultListView;

    private EditText searchEditText;

    /**
     * Package-private so SearchTextWatcher can show or hide it as the search text turns empty or
     * non-empty.
     */
    View clearButton;

    private BaseListAdapter<String> hotCityAdapter;

    private BaseListAdapter<String> cityAdapter;

    private BaseListAdapter<String> countyAdapter;

    private BaseListAdapter<CityEntry> searchAdapter;

    /**
     * Header row of the hot-city list showing the located place; ListView reports id -1 for a tap
     * on a header, which onItemClick uses to recognise it.
     */
    private View gpsHeaderView;

    private TextView gpsCityText;

    /**
     * Built from the hot_city array resource in its order; onItemClick looks rows up here by id,
     * so it must stay the list given to hotCityAdapter.
     */
    private List<String> hotCities;

    /**
     * Rows of the city list, from CityManager.getDistrictNames; a tap in cityListView is looked up
     * here by id, so it must match what cityAdapter last received.
     */
    private List<String> cityNames;

    /**
     * Rows of the county list, from CityManager.getCitiesByProvince; a tap in countyListView is
     * looked up here by id.
     */
    private List<String> districtNames;

    /**
     * Starts as an empty list so searchCities can clear it before any search has run; each search
     * replaces it with the returned list.
     */
    private List<CityEntry> searchResults = new ArrayList<CityEntry>();

    /**
     * Name tapped in the hot-city list that opened the city list; requestWeatherForCity uses it as
     * a fallback prefix after selectedCity.
     */
    private String selectedProvince;

    /**
     * Name whose tap opened the county list; requestWeatherForCity tries it first as the key
     * prefix.
     */
    private String selectedCity;

    /**
     * bindViews must run first because the later steps use its views; setUpViews creates every
     * adapter, including searchAdapter, which the text watcher added in bindListeners calls into.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_weather);
        bindViews();
        setUpViews();
        bindListeners();
    }

    private void bindViews() {
        hotCityListView = (ListView) findViewById(R.id.lv_hot_city);
        cityListView = (ListView) findViewById(R.id.lv_city);
        countyListView = (ListView) findViewById(R.id.lv_county);
        searchResultListView = (ListView) findViewById(R.id.lv_search_result);

        // Inflated without a parent because initHotCityList attaches it to the list as a header
        // row.
        gpsHeaderView = LayoutInflater.from(this).inflate(R.layout.item_gps, null);
        gpsCityText = (TextView) gpsHeaderView.findViewById(R.id.tv_gps_city);
        searchEditText = (EditText) findViewById(R.id.edit_text);
        clearButton = findViewById(R.id.btn_clear);
    }

    private void setUpViews() {
        showCurrentLocation();
        initHotCityList();
        initCityList();
        initCountyList();
        initSearchList();
    }

    private void showCurrentLocation() {
        // City "A" with district "B" shows "A - B"; an empty city with district "B" still gives
        // the non-empty " - B" and the location_ok icon.
        String city = ConfigWrapper.getString("location_city", "");
        String district = ConfigWrapper.getString("location_district", "");
        if (!TextUtils.isEmpty(district)) {
            city += " - " + district;
        }

        if (!TextUtils.isEmpty(city)) {
            gpsCityText.setText(city);
            gpsCityText.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getInstance().getDrawable(R.drawable.location_ok), null, null,
                    null);
        } else {
            // Reached only when both stored values are empty; the fixed text and the location_fail
            // icon replace the location.
            gpsCityText.setText("未开启定位");
            gpsCityText.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getInstance().getDrawable(R.drawable.location_fail), null, null,
                    null);
        }
    }

    private void bindListeners() {
        hotCityListView.setOnItemClickListener(this);
        cityListView.setOnItemClickListener(this);
        countyListView.setOnItemClickListener(this);
        searchResultListView.setOnItemClickListener(this);
        clearButton.setOnClickListener(this);
        // Each edit of the search box ends in searchCities, so the search list follows the text.
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnBackListener(this);
    }

    /**
     * Null or empty text clears the results and hides the list; any other text shows the list with
     * the matches, even when nothing matches.
     */
    void searchCities(String name) {
        if (TextUtils.isEmpty(name)) {
            searchResults.clear();
            searchAdapter.updateData(searchResults);
            searchResultListView.setVisibility(View.GONE);
        } else {
            // The new list replaces the field, and onItemClick reads search taps from it by
            // position.
            searchResults = CityManager.getInstance().searchCities(name);
            searchAdapter.updateData(searchResults);
            searchResultListView.setVisibility(View.VISIBLE);
        }
    }

    private void initHotCityList() {
        // The header is added before setAdapter, which older Android versions require.
        hotCityListView.addHeaderView(gpsHeaderView);

        String[] array = getResources().getStringArray(R.array.hot_city);
        hotCities = new ArrayList<String>();
        for (int i = 0; i < array.length; i++) {
            hotCities.add(array[i]);
        }

        hotCityAdapter = new HotCityListAdapter(this);
        hotCityListView.setAdapter(hotCityAdapter);
        hotCityAdapter.updateData(hotCities);
    }

    private void initCityList() {
        cityAdapter = new CityListAdapter(this);
        cityListView.setAdapter(cityAdapter);
    }

    private void initCountyList() {
        countyAdapter = new CountyListAdapter(this);
        countyListView.setAdapter(countyAdapter);
    }

    private void initSearchList() {
        searchAdapter = new SearchResultAdapter(this);
        searchResultListView.setAdapter(searchAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // One handler serves all four lists; the list is told apart by comparing the AdapterView
        // with each field.
        if (adapter == hotCityListView) {
            LogUtils.logDebug("", "onItemClick -- mLvHotCity");
            LogUtils.logDebug("", "position -- " + position);
            LogUtils.logDebug("", "id -- " + id);
            if (id == -1) { // 点击了定位项，使用定位得到的城市查询
                refreshWeatherByLocation();
                return;
            }

            if (id == 0 || id == 4)
                return;

            // 点击了热门城市
            String cityName = hotCities.get((int) id);
            // First looks one level down for rows under this name whose name equals their parent1.
            // A single child equal to the tapped name means there is nothing to drill into, so
            // weather is requested at once. Example: tapping "X" that yields ["X"] requests "X";
            // ["X", "Y"] opens the city list.
            cityNames = CityManager.getInstance().getDistrictNames(cityName);
            if (cityNames != null && cityNames.size() > 0) {
                if (cityNames.size() == 1 && TextUtils.equals(cityName, cityNames.get(0))) {
                    LogUtils.logDebug("", "跳转查询~~~cityName == " + cityName);
                    requestWeatherForCity(cityName);
                } else {
                    LogUtils.logDebug("", "显示城市列表：");
                    LogUtils.logDebug("", cityName + "  城市个数  " + cityNames.size());
                    showCityList();
                    selectedProvince = cityName;
                }
            } else {
                // With no such children, rows whose parent1 contains the name are tried next. A
                // single row equal to the name again requests directly, and several rows open the
                // county list. When neither lookup finds rows, the name is requested as a leaf.
                districtNames = CityManager.getInstance().getCitiesByProvince(cityName);
                if (districtNames != null && districtNames.size() > 0) {
                    if (districtNames.size() == 1 && TextUtils.equals(cityName, districtNames.get(0))) {
                        LogUtils.logDebug("", "跳转查询~~~cityName == " + cityName);
                        requestWeatherForCity(cityName);
                    } else {
                        LogUtils.logDebug("", "显示区县列表：");
                        LogUtils.logDebug("", cityName + "  区县个数  " + districtNames.size());
                        showCountyList();
                        selectedCity = cityName;
                    }
                } else {
                    LogUtils.logDebug("", "跳转查询~~~cityName == " + cityName);
                    requestWeatherForCity(cityName);
                }
            }
        } else if (adapter == cityListView) {
            LogUtils.logDebug("", "onItemClick -- mLvCity");
            LogUtils.logDebug("", "position -- " + position);
            LogUtils.logDebug("", "id -- " + id);
            // A city-list tap only tries the county level; the row is found by id, as in the
            // hot-city branch.
            String cityName = cityNames.get((int) id);
            districtNames = CityManager.getInstance().getCitiesByProvince(cityName);
            if (districtNames != null && districtNames.size() > 0) {
                if (districtNames.size() == 1 && TextUtils.equals(cityName, districtNames.get(0))) {
                    LogUtils.logDebug("", "跳转查询~~~cityName == " + cityName);
                    requestWeatherForCity(cityName);
                } else {
                    LogUtils.logDebug("", "显示区县列表：");
                    LogUtils.logDebug("", cityName + "  区县个数  " + districtNames.size());
                    showCountyList();
                    selectedCity = cityName;
                }
            } else {
                LogUtils.logDebug("", "跳转查询~~~cityName == " + cityName);
                requestWeatherForCity(cityName);
            }
        } else if (adapter == countyListView) {
            LogUtils.logDebug("", "onItemClick -- mLvCounty");
            LogUtils.logDebug("", "position -- " + position);
            LogUtils.logDebug("", "id -- " + id);

            // County rows are leaves, so a tap always requests weather for the tapped name.
            String cityName = districtNames.get((int) id);
            requestWeatherForCity(cityName);
        } else if (adapter == searchResultListView) {
            LogUtils.logDebug("", "onItemClick -- mLvSearchResult");
            LogUtils.logDebug("", "position -- " + position);
            LogUtils.logDebug("", "id -- " + id);

            // The search list has no header, so position indexes searchResults directly.
            CityEntry cityEntry = searchResults.get(position);
            requestWeatherForSearchResult(cityEntry);
        }
    }

    /**
     * Uses the located place. The key is the district, prefixed by the city only when that
     * district name occurs in more than one row. Example: city "A", district "B" gives key "B", or
     * "AB" when "B" is repeated. With no stored city, only a toast is shown and the screen stays
     * open.
     */
    private void refreshWeatherByLocation() {
        String city = ConfigWrapper.getString("location_city", "");
        String district = ConfigWrapper.getString("location_district", "");

        // 设定自动更新天气的全局变量
        if (!TextUtils.isEmpty(city)) {
            // Set to true only on this path; both other request paths store false.
            ConfigWrapper.putBoolean("get_weather_by_location", true);
            ConfigWrapper.commit();

            String key = district;
            if (CityManager.getInstance().hasMultipleCities(key)) {
                key = city + district;
            }

            // WeatherView's receiver stores the district and key from this intent and reloads;
            // finish then closes the screen.
            final Intent intent = new Intent("com.telretix.browser.action_refresh_weather");
            intent.putExtra("city", city);
            intent.putExtra("district", district);
            intent.putExtra("weather_quary_key", key);
            sendBroadcast(intent);
            finish();
        } else {
            CustomToast.getInstance().show(R.string.weather_not_location_tip);
        }
    }

    /**
     * A name found in more than one row gets a prefix for its key: selectedCity first, then
     * selectedProvince, each only when non-empty and different from the name. Example:
     * selectedCity "X" with a repeated "Y" gives key "XY". The "city" extra follows the same
     * choice whether or not the name repeats. Both fields are only set while drilling down and
     * are cleared when back closes the list they were set for.
     */
    private void requestWeatherForCity(String districtName) {
        StatisticsReporter.recordNavClick("a33");

        // 设定自动更新天气的全局变量
        ConfigWrapper.putBoolean("get_weather_by_location", false);
        ConfigWrapper.commit();

        String key;
        final Intent intent = new Intent("com.telretix.browser.action_refresh_weather");

        if (CityManager.getInstance().hasMultipleCities(districtName)) {
            if (!TextUtils.isEmpty(selectedCity) && !TextUtils.equals(districtName, selectedCity)) {
                key = selectedCity + districtName;
                intent.putExtra("city", selectedCity);
            } else if (!TextUtils.isEmpty(selectedProvince) && !TextUtils.equals(districtName, selectedProvince)) {
                key = selectedProvince + districtName;
                intent.putExtra("city", selectedProvince);
            } else {
                key = districtName;
            }
        } else {
            key = districtName;
            if (!TextUtils.isEmpty(selectedCity) && !TextUtils.equals(districtName, selectedCity)) {
                intent.putExtra("city", selectedCity);
            } else if (!TextUtils.isEmpty(selectedProvince) && !TextUtils.equals(districtName, selectedProvince)) {
                intent.putExtra("city", selectedProvince);
            }
        }
        intent.putExtra("district", districtName);
        intent.putExtra("weather_quary_key", key);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Builds the key from the entry's own columns rather than the drill path. When name equals
     * parent1, parent2 (entry.city) serves as both prefix and city extra; otherwise parent1
     * (entry.province) does. Example: name "B" under province "A" that occurs in more than one row
     * gives key "AB" and city "A".
     */
    private void requestWeatherForSearchResult(CityEntry cityEntry) {
        StatisticsReporter.recordNavClick("a32");

        // 设定自动更新天气的全局变量
        ConfigWrapper.putBoolean("get_weather_by_location", false);
        ConfigWrapper.commit();

        String key;
        final String districtName = cityEntry.name;
        final Intent intent = new Intent("com.telretix.browser.action_refresh_weather");
        if (TextUtils.equals(cityEntry.province, cityEntry.name)) {
            key = districtName;
            if (CityManager.getInstance().hasMultipleCities(districtName)) {
                key = cityEntry.city + districtName;
            }
            intent.putExtra("city", cityEntry.city);
            intent.putExtra("district", cityEntry.name);
            intent.putExtra("weather_quary_key", key);
        } else {
            key = districtName;
            if (CityManager.getInstance().hasMultipleCities(districtName)) {
                key = cityEntry.province + districtName;
            }
            intent.putExtra("city", cityEntry.province);
            intent.putExtra("district", cityEntry.name);
            intent.putExtra("weather_quary_key", key);
        }
        sendBroadcast(intent);
        finish();
    }

    /**
     * Hides the county and search lists so only the city list covers the hot-city list.
     */
    private void showCityList() {
        if (cityNames == null) {
            cityNames = new ArrayList<String>();
        }

        cityAdapter.updateData(cityNames);

        cityListView.setVisibility(View.VISIBLE);
        countyListView.setVisibility(View.GONE);
        searchResultListView.setVisibility(View.GONE);
    }

    /**
     * Leaves cityListView as it is, so closing the county list with back returns to the city list
     * when one was open.
     */
    private void showCountyList() {
        if (districtNames == null) {
            districtNames = new ArrayList<String>();
        }

        countyAdapter.updateData(districtNames);

        countyListView.setVisibility(View.VISIBLE);
        searchResultListView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clearing the text also fires the text watcher, which calls searchCities(null).
        switch (v.getId()) {
            case R.id.btn_clear:
                searchEditText.setText("");
                searchResultListView.setVisibility(View.GONE);
                break;
            // Title-bar back goes through onBackPressed, so it closes one list per press like the
            // back key.
            case R.id.common_img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the topmost layer first: search, then county, then city, and only from the bare
        // hot-city list does the screen close. Clearing selectedCity or selectedProvince keeps an
        // abandoned path from prefixing a later key.
        hideIM();
        if (searchResultListView.isShown()) {
            // Emptying the text also runs the watcher, which hides the clear button and clears the
            // results.
            searchEditText.setText("");
            searchResultListView.setVisibility(View.GONE);
        } else if (countyListView.isShown()) {
            countyListView.setVisibility(View.GONE);
            selectedCity = null;
        } else if (cityListView.isShown()) {
            cityListView.setVisibility(View.GONE);
            selectedProvince = null;
        } else if (hotCityListView.isShown()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish on every close, including after each broadcast, with the
        // slide_in_from_left and slid_out_to_right animations.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slid_out_to_right);
    }
}
