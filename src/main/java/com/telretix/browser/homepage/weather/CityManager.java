/*
 * Singleton front for CityDatabase, used by ChooseWeather, that passes each query through and logs
 * how long the two child-list lookups take. init must run before any query, because cityDatabase
 * is null until then; it takes the CityDatabase singleton and opens the file at DB_PATH.
 */
package com.telretix.browser.homepage.weather;

import android.content.Context;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.LogUtils;

import java.util.List;

public class CityManager {

	/**
	 * Computed once, when the class loads, under the app's files directory.
	 */
	public static String DB_PATH = JuziApp.getAppContext().getFilesDir() + "/city.db";

	private CityDatabase cityDatabase;

	public void init(Context context) {
		cityDatabase = CityDatabase.getInstance();
		cityDatabase.openDatabase();
	}

	private static CityManager instance;

	private CityManager() {
	}

	public static CityManager getInstance() {
		if (instance == null) {
			instance = new CityManager();
		}
		return instance;
	}

	public List<String> getCitiesByProvince(String provinceName) {
		// Elapsed wall time in milliseconds, logged after the lookup.
		long t = System.currentTimeMillis();
		List<String> list = cityDatabase.getCitiesByProvince(provinceName);
		LogUtils.logInfo("CityManager", "getChildList time:" + String.valueOf(System.currentTimeMillis() - t));
		return list;
	}

	public List<String> getDistrictNames(String cityName) {
		long t = System.currentTimeMillis();
		List<String> list = cityDatabase.getDistrictNames(cityName);
		LogUtils.logInfo("CityManager", "getChildList time:" + String.valueOf(System.currentTimeMillis() - t));
		return list;
	}

	public List<CityEntry> searchCities(String name) {
		return cityDatabase.searchCities(name);
	}

	public boolean hasMultipleCities(String districtName) {
		return cityDatabase.hasMultipleCities(districtName);
	}
}
