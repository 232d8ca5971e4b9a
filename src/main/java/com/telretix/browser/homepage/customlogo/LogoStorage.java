/*
 * Keeps the in-memory list of home-page logo shortcuts (CustomLogoInfo) and moves it to and from a
 * JSON file. Loading reads the file, clears the list and rebuilds it from
 * root.roots.logo.children. While need_update_new_url is set, loading also rewrites some entries
 * to the built-in defaults. Saving writes the same shape with positions renumbered, adds maxPos,
 * and clears that flag. The synchronized blocks lock on the items list object itself.
 */
package com.telretix.browser.homepage.customlogo;

import android.text.TextUtils;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.ConfigWrapper;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoStorage {

	/**
	 * Last position handed out; addItem pre-increments it, and buildChildrenArray resets it to the
	 * number of items written.
	 */
	private Integer maxPos = 0;
	private List<CustomLogoInfo> items = new ArrayList<CustomLogoInfo>();

	/**
	 * Returns the backing list itself; the synchronized block covers only the read of the field.
	 */
	public List<CustomLogoInfo> getItems(){
		synchronized (items) {
			return items;
		}
	}

	public boolean isEmpty(){
		return items.size() == 0;
	}

	public void load(File file){
		parseFile(file);
	}

	/**
	 * Same as saveToFile, except that an empty list is first filled with the seven default
	 * entries.
	 */
	public void saveWithDefaults(File file){
		writeLogoJson(file, true);
	}

	public int size(){
		return items.size();
	}

	/**
	 * A null or zero-length read leaves items as they are. Text that is not a JSON object is
	 * logged and also leaves items unchanged, because parseRoots, which clears the list, is never
	 * reached.
	 */
	public void parseFile(File file){
		byte[] data = FileUtils.readBytes(file);
		if(data != null && data.length > 0){
			try {
				String str = new String(data);
				JSONObject json = new JSONObject(str);
				parseRoots(json);
			} catch (JSONException e) {
				LogUtils.logException(e);
			}
		}
	}

	/**
	 * Every write sets need_update_new_url to false, so loads after a save skip the id rewrite in
	 * parseChildren while the flag stays false.
	 */
	public void writeLogoJson(File file, boolean needDefaults){
		JSONObject json = buildRootJson(needDefaults);
		FileUtils.writeBytes(file,json.toString().getBytes());
		ConfigWrapper.putBoolean("need_update_new_url", false);
		ConfigWrapper.commit();
	}

	public void saveToFile(File file){
		writeLogoJson(file, false);
	}

	/**
	 * The new item is appended with the next position; ids are not checked for duplicates.
	 */
	public void addItem(long id, String title, String url){
		synchronized (items) {
			CustomLogoInfo item = new CustomLogoInfo();
			item.position = ++maxPos;
			item.id = id;
			item.title = title;
			item.url = url;
			items.add(item);
		}
	}

	/**
	 * Uses isSameUrl, so a missing scheme or a trailing slash does not prevent a match. The
	 * argument and every stored url must be non-null, since startsWith is called on them.
	 */
	public boolean containsUrl(String url){
		synchronized (items) {
			for(CustomLogoInfo item : items){
				if(isSameUrl(item.url, url)){
					return true;
				}
			}
			return false;
		}
	}

	private boolean isSameUrl(String url1,String url2){
		if(!url1.startsWith("http")){
			url1="http://"+url1;
		}
		if(!url2.startsWith("http")){
			url2="http://"+url2;
		}
		if(!TextUtils.isEmpty(url1)&&!TextUtils.isEmpty(url2)){
			if(url1.endsWith("/")){
				url1=url1.substring(0,url1.length()-1);
				LogUtils.logDebug("isSameUrl", "url1"+url1);
			}
			if(url2.endsWith("/")){
				url2=url2.substring(0,url2.length()-1);
				LogUtils.logDebug("isSameUrl", "url2"+url2);
			}
			if(TextUtils.equals(url1,url2)){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

	/**
	 * Output shape is {maxPos, roots:{logo:{title, children, pos}}}. buildLogoJson runs before
	 * maxPos is put, so the saved maxPos is the renumbered count. Default items carry no position
	 * of their own and are numbered 1 to 7 there.
	 */
	private JSONObject buildRootJson(boolean needDefaults){
		if(isEmpty() && needDefaults){
			// 列表为空时加入默认地址
			addDefaultItems();
		}

		JSONObject root = new JSONObject();
		JSONObject roots = new JSONObject();
		JSONObject logoJson = buildLogoJson();
		try {
			roots.put("logo", logoJson);
			root.put("maxPos", maxPos);
			root.put("roots", roots);
		} catch (JSONException e) {
		}
		LogUtils.logInfo("LogoStorage", "json\u683c\u5f0flogo\uff1a" + root.toString());
		return root;
	}
	/**
	 * titles, urls and ids are parallel arrays of seven default entries read by the same index.
	 * parseChildren also reuses indexes 0 and 1. urls are resolved from app string resources when
	 * the storage object is constructed.
	 */
	private String[]titles = {"\u767e\u5ea6", "\u7f51\u5740\u5927\u5168", "\u65b0\u6d6a", "\u5934\u6761\u65b0\u95fb",
			"\u4eac\u4e1c", "\u7cd7\u4e8b\u767e\u79d1", "\u4f18\u9177"};

	private String[]urls = {JuziApp.getAppContext().getString(R.string.url_baidu), JuziApp.getAppContext().getString(R.string.url_hao123),
			JuziApp.getAppContext().getString(R.string.url_sina), JuziApp.getAppContext().getString(R.string.url_toutiao),
			JuziApp.getAppContext().getString(R.string.url_jingdong), JuziApp.getAppContext().getString(R.string.url_qiubai),
			JuziApp.getAppContext().getString(R.string.url_youku)};

	private int[] ids = {1017, 1016, 65, 1018, 1001, 21, 37};

	private void addDefaultItems() {
		synchronized (items) {
			for(int i=0;i<urls.length;i++){
				CustomLogoInfo item = new CustomLogoInfo();

				item.id = ids[i];
				item.title = titles[i];
				item.url = urls[i];

				items.add(item);
			}
		}
	}

	private JSONObject buildLogoJson(){
		JSONObject logo = new JSONObject();
		try {
			logo.put("title", "logo");
			logo.put("children", buildChildrenArray());
			logo.put("pos", 0);
		} catch (JSONException e) {
			LogUtils.logException(e);
		}
		return logo;
	}

	/**
	 * Positions are rewritten as 1..n in list order on every save, and maxPos becomes n. img and
	 * md5 are written only when non-empty. An empty list writes an empty array and leaves maxPos
	 * unchanged.
	 */
	private JSONArray buildChildrenArray(){
		JSONArray array = new JSONArray();
		synchronized (items) {
			if(items != null && items.size() > 0){
				int pos = 0;
				for(CustomLogoInfo item : items){
					JSONObject itemObj = new JSONObject();
					try {
						itemObj.put("title", item.title);
						itemObj.put("id", item.id);
						itemObj.put("pos", ++pos);
						itemObj.put("url", item.url);
						if(!TextUtils.isEmpty(item.img)){
							itemObj.put("img", item.img);
						}
						if(!TextUtils.isEmpty(item.md5)){
							itemObj.put("md5", item.md5);
						}
						array.put(itemObj);
					} catch (JSONException e) {
						LogUtils.logException(e);
					}
				}
				maxPos = pos;
			}
			return array;
		}
	}

	/**
	 * The list is cleared before the shape is checked, so a JSON object without
	 * roots.logo.children loads as empty.
	 */
	private void parseRoots(JSONObject root){
		synchronized (items) {
			items.clear();
		}
		if(root != null && root.has("roots")){
			try {
				JSONObject roots = root.getJSONObject("roots");
				if(roots.has("logo")){
					JSONObject logo = roots.getJSONObject("logo");
					if(logo.has("children")){
						JSONArray children = logo.getJSONArray("children");
						parseChildren(children);
					}
				}
			} catch (JSONException e) {
				LogUtils.logException(e);
			}
		}
	}

	/**
	 * need_update_new_url defaults to true when never stored. In that case an entry with id 0
	 * becomes default entry 1, an entry with id 10 becomes default entry 0, and LogoManager is
	 * notified after the loop.
	 */
	private void parseChildren(JSONArray children){
		boolean needUpdate = ConfigWrapper.getBoolean("need_update_new_url", true);
		if(children != null){
			for(int i = 0; i < children.length(); i++){
				try {
					JSONObject child = children.getJSONObject(i);
					CustomLogoInfo item = new CustomLogoInfo();
					if(child != null){
						// A child with no id keeps id 0, so it is also rewritten to default entry
						// 1 while the flag is set.
						if (!child.isNull("id")) {
							item.id = child.getInt("id");
						}
						if (!child.isNull("title")) {
							item.title = child.getString("title");
						}
						if (!child.isNull("url")) {
							item.url = child.getString("url");
							// These two fixed URLs are replaced by a third fixed URL on every
							// load, regardless of the flag.
							if(item.url.equals("http://m.baidu.com/?from=1019113b")
									||item.url.equals("http://m.baidu.com/?from=1012674q")){
								item.url="http://m.baidu.com/?from=1014160k";
							}
						}
						if (child.has("img")) {
							item.img = child.getString("img");
						}
						if (child.has("md5")) {
							item.md5 = child.getString("md5");
						}
						synchronized (items) {
							if(needUpdate&&item.id==0){
								//修改网址导航为最新版本
								item.id=ids[1];
								item.title=titles[1];
								item.url=urls[1];
							}else if(needUpdate&&item.id==10){
								//修改百度的为最新版本的URL
								item.id=ids[0];
								item.title=titles[0];
								item.url=urls[0];
							}
							items.add(item);
						}
					}
				} catch (JSONException e) {
					// A bad child, such as a non-numeric id, is logged and skipped, and the loop
					// goes on with the next child.
					LogUtils.logException(e);
				}
			}
		}
		if(needUpdate){
			LogoManager.getInstance().notifyChanged();
		}
	}

	/**
	 * Swaps in the given list without copying it; later synchronized blocks lock on this new list.
	 */
	public void setItems(List<CustomLogoInfo> items) {
		this.items = items;
	}

}
