/*
 * A list row that shows one HistoryEntry's text with the default icon; the summary view of the
 * shared row layout is hidden. A click sends the displayed title text, not the stored entry, to
 * the QueryListener set by the adapter, and does nothing when no listener is set.
 */
package com.telretix.business.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telretix.browser.utils.DisplayUtils;
import com.telretix.business.search.HistoryEntry;
import com.telretix.business.search.QueryListener;
import com.ixnovel.browser.R;

public class HistorySearchItem extends LinearLayout implements View.OnClickListener {
	private TextView titleView;
	private ImageView iconView;

	private HistoryEntry entry;

	private QueryListener listener;

	public HistorySearchItem(Context context) {
		this(context, null);
	}

	public HistorySearchItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void setListener(QueryListener listener) {
		this.listener = listener;
	}

	/**
	 * Inflates into this layout itself, so the row's views are its children and are found by id.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.common_list_row1,
				this);
		titleView = (TextView) findViewById(R.id.common_tv_title);
		iconView = (ImageView) findViewById(R.id.common_img_icon);
		findViewById(R.id.common_tv_summary).setVisibility(View.GONE);
		int tptop = DisplayUtils.dpToPx(getContext(), 13.0F);
		// Padding is 13dp at the top, 13dp plus one pixel at the bottom and 16dp on each side.
		int tpbottom = 1 + DisplayUtils.dpToPx(getContext(), 13.0F);
		int tpleft = DisplayUtils.dpToPx(getContext(), 16.0F);
		int tpright = DisplayUtils.dpToPx(getContext(), 16.0F);
		LinearLayout mRootLayout = (LinearLayout) findViewById(R.id.common_ll_root);
		mRootLayout.setPadding(tpleft, tptop, tpright, tpbottom);
		setOnClickListener(this);
	}

	/**
	 * Resets the text, icon, background and text color on each bind, so a reused row keeps nothing
	 * of its previous entry.
	 */
	public void bind(HistoryEntry entry) {
		this.entry = entry;
		titleView.setText(this.entry.text);
		iconView.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_default));
		findViewById(R.id.common_ll_root).setBackgroundResource(
				R.drawable.search_history_row);
		titleView.setTextColor(getResources().getColor(R.color.gray));
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onQuery(titleView.getText().toString());
		}
	}

}
