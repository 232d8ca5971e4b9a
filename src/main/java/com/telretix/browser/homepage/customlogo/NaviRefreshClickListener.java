/*
 * Click handler for the classify refresh control. It reloads the ClassifyView data when the owning
 * CustomNaviView's context reports a network, and otherwise shows the no-network toast.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

import com.telretix.browser.utils.ActivityUtils;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

class NaviRefreshClickListener implements View.OnClickListener {

	final NaviRefreshVisibilityListener listener;

	NaviRefreshClickListener(NaviRefreshVisibilityListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (ActivityUtils.isNetworkAvailable(listener.view.getContext())){
			listener.view.classifyView.loadData();
		} else {
			CustomToast.getInstance().show(R.string.no_network_refresh_toast);
		}
	}
}
