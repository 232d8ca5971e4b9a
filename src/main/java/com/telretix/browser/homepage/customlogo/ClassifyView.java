package com.telretix.browser.homepage.customlogo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.telretix.browser.JuziApp;
import com.telretix.browser.config.AppConfig;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.network.RequestManager;
import com.telretix.browser.utils.ACache;
import com.ixnovel.browser.R;

import java.util.List;
import java.util.Random;

/**
 * Two-column grid of classify records, filled from the cache and from the network.
 */
public class ClassifyView extends GridView{
	ClassifyAdapter adapter;
	List<LogoRecord> items;
	RecommendCompleteListener completeListener;
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public ClassifyView(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public ClassifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSelector(R.drawable.empty_selector);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
	}

	/**
	 * setup the list
	 */
	public void setupAdapter() {
		setNumColumns(2);
		adapter = new ClassifyAdapter(getContext());
		setAdapter(adapter);
	}

	/**
	 * set complete listener
	 * 
	 * @param completeListener
	 */
	public void setComplete(RecommendCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	private ACache cache;
	/**
	 * load data, from the cache first if there is cached data
	 */
	public void loadData() {
		
		cache = ACache.getInstance(JuziApp.getAppContext());
		
		// When cached data exists, it is shown from a UI-thread task and a network request with
		// reload=true is still sent. Otherwise only the network request runs.
		if (cache.getJSONArray("ClassifyJSONArray") != null) {
			getCacheData();
		} else {
			requestData(false);
		}
	}

	private void getCacheData() {
		ThreadManager.runOnUiThread(new ClassifyLoadTask(this));
		requestData(true);
	}
	
	/**
	 * request data from network
	 * @param reload
	 */
	public void requestData(boolean reload) {
		// cv is a random value in 0..49999, so repeated requests use different URLs. The same
		// value is also handed to the data listener.
		String version = String.valueOf(new Random().nextInt(50000));
		String url = AppConfig.serverUrl + "?type=sort&mp=android&cv=" + version;
		
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				new ClassifyDataListener(this, reload, version),
				new ClassifyErrorListener(this));
		RequestManager.add(request, "classify request");
	}
}
