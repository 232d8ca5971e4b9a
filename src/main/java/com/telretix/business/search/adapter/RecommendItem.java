/*
 * Shows one Suggestion as a row with an icon, a title, a summary and a delete button. bind stores
 * the suggestion and starts a background SuggestionFetchTask for the title and one for the
 * normalized URL. Each task is paired with a new callback stored in titleCallback or
 * summaryCallback; the callbacks compare themselves with these fields and post their results to
 * the UI thread. configure must run first, since query decides whether the fetches start. A click
 * on the delete button removes the suggestion's URL through the HistoryRemover, and a click
 * anywhere else passes the URL to the history click listener.
 */
package com.telretix.business.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telretix.browser.history.HistoryItemListener;
import com.telretix.browser.manager.ThreadManager;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.UrlUtils;
import com.telretix.business.search.HistoryRemover;
import com.telretix.business.search.ResultCallback;
import com.telretix.business.search.SuggestionFetchTask;
import com.telretix.business.search.suggestion.Suggestion;
import com.ixnovel.browser.R;

public class RecommendItem extends LinearLayout implements View.OnClickListener {
	private ImageView iconView;
	/**
	 * Package-private so TitleUpdater and SummaryUpdater can write fetched text into them.
	 */
	TextView titleView;
	TextView summaryView;
	private ImageView deleteView;

	private Suggestion suggestion;
	private HistoryRemover removeListener;
	private HistoryItemListener historyClickListener;

	/**
	 * Read by the callbacks to drop results whose text no longer matches it.
	 */
	String query;
	
	private SuggestionFetchTask titleTask, summaryTask;
	/**
	 * Each bind makes new callbacks. They apply a result only while they are still this item's and
	 * its text still equals this item's query, so a fetch of an earlier bind shows nothing.
	 */
	ResultCallback titleCallback, summaryCallback;

	public RecommendItem(Context context) {
		this(context, null);
	}

	public RecommendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void configure(HistoryItemListener historyClickListener,
			HistoryRemover removeListener, String query) {
		this.historyClickListener = historyClickListener;
		this.removeListener = removeListener;
		this.query = query;
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.recommend_item, this);
		titleView = (TextView) findViewById(R.id.common_tv_title);
		summaryView = (TextView) findViewById(R.id.common_tv_summary);
		iconView = (ImageView) findViewById(R.id.common_img_icon);
		deleteView = (ImageView) findViewById(R.id.common_img_right);
		deleteView.setOnClickListener(this);
		setOnClickListener(this);
	}

	/**
	 * Title and summary text are written only by fetch results, never here, so a reused row shows
	 * its earlier text until a result arrives. A null suggestion is stored and nothing else
	 * changes.
	 */
	public void bind(Suggestion suggestion) {
		this.suggestion = suggestion;
		if (suggestion == null) {
			return;
		}
		if (!TextUtils.isEmpty(suggestion.title)) {
			String title = suggestion.title;
			if (query != null) {
				titleTask = new SuggestionFetchTask(title, query, titleCallback = new TitleCallback(this));
				ThreadManager.runInBackground(titleTask);
			}
		}
		if (!TextUtils.isEmpty(suggestion.url)) {
			String url = UrlUtils.normalizeUrl(suggestion.url);
			if (query != null) {
				summaryTask = new SuggestionFetchTask(url, query, summaryCallback = new SummaryCallback(this));
				ThreadManager.runInBackground(summaryTask);
			}
		}
		// The icon is read from the app files directory under icon/, named by UrlUtils.getFileName
		// of the raw URL; when no bitmap loads, the default icon is shown.
		String filePath = String.format("%s/%s/%s", getContext().getFilesDir()
				.toString(), "icon", UrlUtils.getFileName(suggestion.url));
		Bitmap bitmap = FileUtils.loadBitmap(filePath);

		if (bitmap != null) {
			iconView.setImageBitmap(bitmap);
		} else {
			iconView.setImageDrawable(getResources()
					.getDrawable(R.drawable.icon_default));
		}
		setBackgroundResource(R.drawable.common_list_row1);
		titleView.setTextColor(getResources().getColor(
				R.color.common_font_color_selector_2));
	}


	@Override
	public void onClick(View v) {
		if (v.equals(deleteView)) {
			removeListener.remove(suggestion.url);
		} else {
			if (historyClickListener != null) {
				historyClickListener.onClick(suggestion.url);
			}
		}
	}

}
