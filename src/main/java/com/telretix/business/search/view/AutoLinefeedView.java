/*
 * Lays out tag-like TextViews from left to right, wrapping to a new row when the next one would
 * overflow the width, and shows at most maxLines rows. setItems rebuilds one clickable TextView
 * per string. onMeasure computes the height of the rows that fit, and onLayout places the children
 * and hides each one that falls past the last row. Both passes size a row by the height of the
 * child being handled, so rows are sized as if all children had the same height.
 */
package com.telretix.business.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telretix.browser.config.AppConfig;
import com.telretix.browser.utils.UIUtils;
import com.ixnovel.browser.R;

import java.util.List;

public class AutoLinefeedView extends ViewGroup {
	
	ItemClickListener itemClickListener;
	private List<String> items;
	/**
	 * Gap between items and between rows, given in dp and turned into pixels by the constructor.
	 */
	private int spacing = 10;
	private int maxLines = 2;
	
	private LayoutInflater inflater;
	
	public AutoLinefeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		spacing = UIUtils.dpToPx(context, spacing);
	}

	public AutoLinefeedView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthTotal = 0;
		int line = 0;
		int lineHeight = 0;
		
		// Only the size is kept; the incoming mode is ignored, and this width is both the wrap
		// limit and the measured width.
		widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
		//对子View进行测量
		int count = getChildCount();
		for(int i = 0; i < count; i++){
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Zero specs are UNSPECIFIED, so each child takes its own natural size.
				child.measure(0, 0);
				int cw = child.getMeasuredWidth();
				int ch = child.getMeasuredHeight();
				
				widthTotal += cw;
				int margin = 0;
				if (i != 0) {
					margin = spacing;
				}
				widthTotal += margin;
				lineHeight = line * ch + ch;
				
				if(widthTotal > widthMeasureSpec){
					line++;
					if (line >= maxLines) {
						line--;
						lineHeight = line * ch + ch + line * spacing;
						break;
					}
					
					lineHeight = line * ch + ch + spacing * line;
					widthTotal = cw;	
				} else if (line > 0) {
					if (line >= maxLines) {
						line--;
						lineHeight = line * ch + ch + line * spacing;
						break;
					}
					
					lineHeight = line * ch + ch + spacing * line;
				}
			}
		}
		setMeasuredDimension(widthMeasureSpec, lineHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		//将子View放置在合适位置
		int count = getChildCount();
		int width = r - l;
		int widthRow = 0;
		int line = 0;
		for(int i = 0; i < count; i++){
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			widthRow += cw;
			int margin = 0;
			if (i != 0) {
				margin = spacing;
			}
			widthRow += margin;
			
			// Spacing is added before each child after the first, so a child spans widthRow - cw
			// to widthRow, and on a wrap it starts at 0. With the widths above, the third child
			// lands at x 0..120 and y 50..90.
			int ch1 = line * ch + ch;
			if(widthRow > width){
				line++;
				widthRow = cw;
				margin = line * spacing;
				ch1 = line * ch + ch + margin;
			} else if (line > 0 && line < maxLines) {
				margin = line * spacing;
				ch1 = line * ch + ch + margin;
			}
			
			// Children on rows at or past maxLines are hidden; the others are made visible again,
			// since an earlier pass may have hidden them.
			if (line >= maxLines) {
				child.setVisibility(View.GONE);
			} else {
				child.layout(widthRow - cw, ch1 - ch, widthRow, ch1);
				child.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * A null list is ignored and the current views stay.
	 */
	public void setItems(List<String> list) {
		if (list != null) {
			this.items = list;
			rebuildViews();
		}
	}
	
	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}
	
	protected void rebuildViews() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			TextView view = (TextView) inflater.inflate(R.layout.item_auto_linefeed, null);
			view.setText(items.get(i));
			view.setBackgroundResource(R.drawable.corner_press);
			view.setTextColor(getResources().getColorStateList(R.color.suggest_item_textcolor_selector));
			view.setMaxWidth(AppConfig.screenWidth - spacing * 2 - 10);
			
			final String item = items.get(i);
			view.setOnClickListener(new TagClickListener(this, item));
			addView(view);
		}
	}
	
}
