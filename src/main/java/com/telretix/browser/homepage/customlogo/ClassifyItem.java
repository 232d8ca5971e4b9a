/*
 * Shows one classify record as a tappable item with a title, a URL line and an icon, and opens the
 * shared navigate list for that record when tapped. setItem stores the record and fills the views.
 * loadIcon tries a cached bitmap file first, and otherwise shows the default logo while handing
 * the URL to the Volley image loader.
 */
package com.telretix.browser.homepage.customlogo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.network.VolleyHolder;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.SecurityUtil;
import com.ixnovel.browser.R;

public class ClassifyItem extends RelativeLayout implements View.OnClickListener{

	public ClassifyItem(Context context) {
		this(context, null);
	}

	public ClassifyItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private TextView titleView, describeView;
	ImageView iconView;

	private LogoRecord item;

	private void initViews() {
		inflate(getContext(), R.layout.item_classify, this);

		titleView = (TextView) findViewById(R.id.tv_title);
		describeView = (TextView) findViewById(R.id.tv_describe);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		
		this.setOnClickListener(this);
	}

	/**
	 * Binds the record to the views of this item.
	 * 
	 * @param item the record to show, may be null
	 */
	public void setItem(LogoRecord item) {
		// The record is stored even when null. A null record leaves the views unchanged, and an
		// empty title or URL keeps whatever text the view already shows.
		this.item = item;
		if(this.item != null) {
			if (!TextUtils.isEmpty(item.title)) {
				titleView.setText(item.title);
			}
			if (!TextUtils.isEmpty(item.url)) {
				describeView.setText(item.url);
			}
			if (!TextUtils.isEmpty(item.imageUrl)) {
				loadIcon();
			} else {
				if(iconView != null) {
					iconView.setImageResource(R.drawable.logo_default);
				}
			}
		}
	}

	private void loadIcon() {
		if (item == null || TextUtils.isEmpty(item.imageUrl)) {
			return;
		}
		// The cache file is keyed by the MD5 of the image URL, so the same URL maps to the same
		// file.
		String path = CustomLogoPath.getPath(SecurityUtil.getMD5(item.imageUrl));
		Bitmap bitmap = FileUtils.decodeBitmap(path);
		if(bitmap != null) {
			iconView.setImageBitmap(bitmap);
		} else {
			if(iconView != null) {
				iconView.setImageResource(R.drawable.logo_default);
			}
			
			String url = item.imageUrl;
			// urls without a host are not loaded
			try {
				// getHost() returns null for a URL with no host, such as a bare relative path, so
				// hashCode() throws. The method then returns with the default logo still shown and
				// no request sent.
				Uri.parse(item.imageUrl).getHost().hashCode();
			} catch (Exception e) {
				return;
			}
			VolleyHolder.getInstance().getImageLoader().get(item.imageUrl, new ClassifyIconCallback(this, url));
		}
	}

	@Override
	public void onClick(View v) {
		// The context is cast to Activity, so this item must live in an Activity. The list is
		// shown only if the found view is a NavigateListView.
		View view = ((Activity)getContext()).findViewById(R.id.view_navigate_list);
		if(view != null && view instanceof NavigateListView) {
			view.setVisibility(View.VISIBLE);
			((NavigateListView) view).loadClassify(item);
		}
	}

	

}
