/*
 * Hosts a three-page pager (recommendations, classify grid, manual URL add) under a title bar, as
 * a panel opened by show() and closed by start(). The pages are built in the constructor, but the
 * classify adapter and the add page's callback are wired only by the first show(). Every show()
 * reloads both data pages. Closing hides the panel, shows the remembered hideView again, and
 * refreshes the edit-logo listener once if addLogo was set.
 */
package com.telretix.browser.homepage.customlogo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.telretix.browser.callback.Refreshable;
import com.telretix.browser.callback.Startable;
import com.telretix.browser.common.ui.CommonTabViewPager;
import com.telretix.browser.common.ui.CommonTitleBar;
import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.List;

public class CustomNaviView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, Startable {

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public CustomNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Set by callers to request a single refresh of editLogoListener, which start() performs and
	 * then clears the flag.
	 */
	private boolean addLogo = false;
	public void setmIsAddLogo(boolean isAddLogo) {
		this.addLogo = isAddLogo;
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public CustomNaviView(Context context) {
		this(context, null);
	}

	public void init() {
		initPages();
	}

	private View hideView;

	/**
	 * set the view which is shown again when navigation view is closed
	 * 
	 * @param hideView
	 */
	public void setHideView(View hideView) {
		this.hideView = hideView;
	}
	
	/**
	 * Must be set before start() runs with addLogo true, since start() calls it without a null
	 * check.
	 */
	private Refreshable editLogoListener;
	public void setEditLogoView(Refreshable listener) {
		editLogoListener = listener;
	}

	private CommonTabViewPager pager;
	View importBookmarkRecommend, importBookmarkClassify, importBookmarkClassifyAlt;
	RecommendView recommendView;
	ClassifyView classifyView;
	ScrollView recommendScroll, classifyScroll;
	private CustomUrlAddView urlAddView;

	private void initPages() {
		inflate(getContext(), R.layout.view_vp_custom_navigation, this);
		titleBar = (CommonTitleBar) findViewById(R.id.custom_navi_title_bar);
		titleBar.setOnBackListener(this);
		titleBar.setTitle(R.string.url_add);
		initRecommendPage();
		initClassifyPage();
		urlAddView = new CustomUrlAddView(getContext());
		initPager();
		this.pager.setOnPageChangedListener(this);
	}

	private View recommendPage;

	private void initRecommendPage() {
		// Inflated with a null parent, so the page stays detached until initPager hands it to the
		// pager.
		recommendPage = inflate(this.getContext(), R.layout.view_recommend, null);
		this.recommendView = (RecommendView) this.recommendPage.findViewById(R.id.recommend_list);
		this.importBookmarkRecommend = this.recommendPage.findViewById(R.id.import_bookmark_rl);
		this.recommendScroll = (ScrollView) this.recommendPage.findViewById(R.id.scrollview_recomm);
		this.recommendView.setComplete(new NaviRetryVisibilityListener(this));
	}

	private View classifyPage;

	private void initClassifyPage() {
		classifyPage = inflate(this.getContext(), R.layout.view_classify, null);
		classifyView = (ClassifyView) this.classifyPage.findViewById(R.id.classify_list);
		this.importBookmarkClassify = this.classifyPage.findViewById(R.id.import_bookmark_rl);
		this.classifyScroll = (ScrollView) this.classifyPage.findViewById(R.id.scrollview_classify);
		this.importBookmarkClassifyAlt = this.classifyPage.findViewById(R.id.import_bookmark_rl);
		this.classifyView.setComplete(new NaviRefreshVisibilityListener(this));
	}

	private void initPager() {
		pager = (CommonTabViewPager) findViewById(R.id.vp_custom_navi);
		pager.setStyle(1);
		// Titles and page views are added in the same order, so tab 0 shows recommendPage, tab 1
		// shows classifyPage and tab 2 shows urlAddView.
		List<String> titles = new ArrayList<String>(3);
		titles.add(getContext().getString(R.string.url_recommendation));
		titles.add(getContext().getString(R.string.url_classify));
		titles.add(getContext().getString(R.string.url_custom));
		pager.setTitles(titles);
		List<View> pageViews = new ArrayList<View>(titles.size());
		pageViews.add(recommendPage);
		pageViews.add(classifyPage);
		pageViews.add(urlAddView);
		pager.setPageViews(pageViews);
	}

	private CommonTitleBar titleBar;
	private boolean initialized;

	/**
	 * Runs once, guarded by initialized. It must run before show() loads classify data, because
	 * setupAdapter() creates the adapter. The recommendations are loaded by show() itself.
	 */
	private void loadPages() {
		this.classifyView.setupAdapter();
		// This also binds the add page's entry click listeners, so those entries ignore taps until
		// the first show().
		this.urlAddView.setCallback(this);
		this.initialized = true;
	}

	/**
	 * Closes the panel. It is reached from the title bar back button and from the add page after a
	 * manual save, because loadPages registers this view as its callback.
	 */
	@Override
	public void start() {
		this.setVisibility(View.GONE);
		// resetInputs only posts its task, so the task runs after start() returns.
		urlAddView.resetInputs();

		if (hideView != null) {
			hideView.setVisibility(View.VISIBLE);
		}
		if (addLogo) {
			editLogoListener.refresh();
			addLogo = false;
		}
	}

	/**
	 * show navigation view and load data
	 */
	public void show() {
		if (!this.initialized) {
			loadPages();
		}
		this.setVisibility(View.VISIBLE);
		// Runs on every show(), not just the first, so each opening reissues both data loads.
		this.recommendView.loadClassify(null);
		this.classifyView.loadData();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Switching tabs resets the add page's inputs through its posted task.
		urlAddView.resetInputs();
	}

	@Override
	public void onClick(View v) {
		// Only the title bar back button is handled, and it closes the panel through start().
		switch (v.getId()) {
            case R.id.common_img_back:
            	start();
                break;
        }
	}
	
	public void setTitleBarShown(boolean show){
		titleBar.updateStatusBarHeight(show);
	}
}
