package com.telretix.browser.homepage.customlogo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;
import com.ixnovel.browser.R;

import java.util.List;

/**
 * Cells of the logo edit grid, the add tile last. The cells take no touches themselves, so the
 * grid gets the clicks and the long presses that start a drag; only a logo's delete mark, tagged
 * with its logo, reports its taps to deleteListener.
 */
public class LogoAdapter extends BaseListAdapter<CustomLogoInfo> {

	private View.OnClickListener deleteListener;

	public LogoAdapter(Context context, View.OnClickListener deleteListener) {
		super(context);
		this.deleteListener = deleteListener;
	}

	@Override
	public View newView(Context context, CustomLogoInfo info, ViewGroup parent, int position) {
		LogoItem item = new LogoItem(context);
		item.setClickable(false);
		item.setLongClickable(false);
		return item;
	}

	@Override
	public void bindView(View view, int position, CustomLogoInfo info) {
		((LogoItem) view).bind(info, null, null);
		View delete = view.findViewById(R.id.delete);
		delete.setVisibility(TextUtils.isEmpty(info.url) ? View.GONE : View.VISIBLE);
		delete.setTag(info);
		delete.setOnClickListener(deleteListener);
	}

	public CustomLogoInfo getLogo(int position) {
		return getData().get(position);
	}

	/**
	 * Moves the logo at from to to; the add tile stays last.
	 */
	public void swapItems(int from, int to) {
		List<CustomLogoInfo> logos = getData();
		CustomLogoInfo moved = logos.remove(from);
		logos.add(Math.min(to, logos.size() - 1), moved);
		notifyDataSetChanged();
	}
}
