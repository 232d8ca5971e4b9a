/*
 * Turns the server's site lists into CustomLogoInfo or LogoRecord lists along two paths. The
 * json-taking methods read fresh text through readAndCache, which stores the array before
 * converting it. The other methods convert the array last stored under the same key. Both
 * converters skip entries that are not objects, fill missing fields with 0 or an empty string, and
 * pass a null array through as null.
 */
package com.telretix.browser.homepage.customlogo;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.ACache;
import com.telretix.browser.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's site lists, {"data":[{"id":..,"title":..,"url":..,"img":..,"describe":..}]},
 * and keeps each "data" array in ACache: recommendations under RecommendListJSONArray, the sites
 * of one category under c<id>, the categories under ClassifyJSONArray. cv is the random value the
 * request was sent with. Unreadable input gives null.
 */
public class LogoParser {

	public static List<CustomLogoInfo> parseDefaultRecommend() {
		return parseRecommendUrl("RecommendListJSONArray");
	}

	/**
	 * cacheKey is one of the keys readAndCache writes; a null array from the cache gives a null
	 * result.
	 */
	public static List<CustomLogoInfo> parseRecommendUrl(String cacheKey) {
		return toLogoInfos(ACache.getInstance(JuziApp.getAppContext()).getJSONArray(cacheKey));
	}

	public static List<CustomLogoInfo> parseRecommend(String json, String cv) {
		return toLogoInfos(readAndCache(json, "RecommendListJSONArray"));
	}

	/**
	 * Each category has its own key, so category 7 is read and stored under "c7" and leaves other
	 * categories' lists untouched.
	 */
	public static List<CustomLogoInfo> parseRecommend(String json, String cv, long classifyId) {
		return toLogoInfos(readAndCache(json, "c" + classifyId));
	}

	public static List<LogoRecord> parseClassify() {
		return toRecords(ACache.getInstance(JuziApp.getAppContext()).getJSONArray("ClassifyJSONArray"));
	}

	public static List<LogoRecord> parseClassify(String json, String cv) {
		return toRecords(readAndCache(json, "ClassifyJSONArray"));
	}

	private static JSONArray readAndCache(String json, String cacheKey) {
		// The cache is written only once "data" was read as an array, so malformed text or a
		// missing key leaves the earlier cached array in place.
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			ACache.getInstance(JuziApp.getAppContext()).put(cacheKey, data.toString());
			return data;
		} catch (JSONException e) {
			LogUtils.logException(e);
			return null;
		}
	}

	private static List<CustomLogoInfo> toLogoInfos(JSONArray data) {
		if (data == null) {
			return null;
		}
		List<CustomLogoInfo> list = new ArrayList<CustomLogoInfo>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			if (item != null) {
				CustomLogoInfo info = new CustomLogoInfo();
				info.id = item.optLong("id");
				info.title = item.optString("title");
				info.url = item.optString("url");
				info.imageUrl = item.optString("img");
				info.describe = item.optString("describe");
				// position is the array index, not the count kept, so entries [object, 5, object]
				// give positions 0 and 2.
				info.position = i;
				list.add(info);
			}
		}
		return list;
	}

	private static List<LogoRecord> toRecords(JSONArray data) {
		if (data == null) {
			return null;
		}
		List<LogoRecord> list = new ArrayList<LogoRecord>();
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			if (item != null) {
				LogoRecord record = new LogoRecord();
				record.id = item.optLong("id");
				record.title = item.optString("title");
				record.url = item.optString("url");
				record.imageUrl = item.optString("img");
				record.position = i;
				list.add(record);
			}
		}
		return list;
	}
}
