package com.telretix.browser.homepage.customlogo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.telretix.browser.callback.Refreshable;
import com.telretix.browser.callback.ScrollViewCallback;
import com.telretix.browser.common.ui.DragGridView;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Logo editor over the home page: the logos in a grid whose cells are dragged to reorder them or
 * deleted by their delete mark, the add tile that opens the add-site panel, and a complete button
 * that saves the order and closes.
 * The home page's logo tiles open it through ScrollViewCallback.
 */
public class EditLogoView extends RelativeLayout implements Refreshable, ScrollViewCallback, View.OnClickListener,
		AdapterView.OnItemClickListener {

	View logoContainer;
	private LogoAdapter adapter;
	private CustomNaviView customNaviView;
	private int startTop;

	public EditLogoView(Context context) {
		this(context, null);
	}

	public EditLogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_edit_logo, this);
		logoContainer = findViewById(R.id.ll_logo_container);
		DragGridView gridView = (DragGridView) findViewById(R.id.grid_edit_logo);
		adapter = new LogoAdapter(context, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		findViewById(R.id.tv_edit_logo_complete).setOnClickListener(this);
		customNaviView = (CustomNaviView) findViewById(R.id.view_custom_navi);
		customNaviView.setEditLogoView(this);
		customNaviView.setHideView(logoContainer);
		LogoManager.getInstance().addListener(this);
	}

	/**
	 * Its browser screen is gone: it no longer follows the logo changes.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LogoManager.getInstance().removeListener(this);
	}

	@Override
	public void refresh() {
		adapter.updateData(LogoManager.getInstance().getLogosWithAddTile());
	}

	/**
	 * Opens the editor with its grid where the home page's logos are: idx is their offset in the
	 * home page's scroll view and event that view's top on screen. forward opens the add-site panel
	 * at once.
	 */
	@Override
	public void onScrollStateChanged(int idx, int event, ScrollView scrollView, boolean reverse, boolean forward) {
		refresh();
		setVisibility(VISIBLE);
		int[] location = new int[2];
		getLocationOnScreen(location);
		startTop = Math.max(0, idx + event - location[1]);
		setContainerTop(startTop);
		if (forward) {
			openCustomNavi();
		}
	}

	/**
	 * The long press on a home logo has ended: the grid slides up to the top.
	 */
	@Override
	public void onFlingEnd() {
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -startTop);
		animation.setDuration(300);
		animation.setAnimationListener(new LogoMarginAnimationListener(this, 0));
		logoContainer.startAnimation(animation);
	}

	private void setContainerTop(int top) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoContainer.getLayoutParams();
		params.setMargins(0, top, 0, 0);
		logoContainer.setLayoutParams(params);
	}

	private void openCustomNavi() {
		logoContainer.setVisibility(GONE);
		setContainerTop(0);
		customNaviView.setmIsAddLogo(true);
		customNaviView.show();
	}

	/**
	 * Only the add tile answers a tap: at 20 logos it tells the limit.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (TextUtils.isEmpty(adapter.getLogo(position).url)) {
			if (LogoManager.getInstance().getLogoCount() < 20) {
				openCustomNavi();
			} else {
				CustomToast.getInstance().show(R.string.edit_logo_max_tip);
			}
		}
	}

	private void saveLogos() {
		List<CustomLogoInfo> logos = new ArrayList<CustomLogoInfo>(adapter.getData());
		logos.remove(logos.size() - 1);
		LogoManager.getInstance().setLogos(logos);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delete:
				// A logo's delete mark: it leaves the grid and the store at once, with the order
				// edited so far.
				adapter.getData().remove(v.getTag());
				saveLogos();
				break;
			case R.id.tv_edit_logo_complete:
				saveLogos();
				setVisibility(GONE);
				break;
		}
	}
}
