/*
 * Click handler for the recommend retry control. It calls reload on the owning CustomNaviView's
 * RecommendView when a network is available, and otherwise shows the no-network toast.
 */
package com.telretix.browser.homepage.customlogo;

import android.view.View;

import com.telretix.browser.utils.ActivityUtils;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

class NaviRetryClickListener implements View.OnClickListener {

	final NaviRetryVisibilityListener listener;

	NaviRetryClickListener(NaviRetryVisibilityListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (ActivityUtils.isNetworkAvailable(listener.view.getContext())){

			listener.view.recommendView.reload();
		} else {
			CustomToast.getInstance().show(R.string.no_network_refresh_toast);
		}
	}
}
