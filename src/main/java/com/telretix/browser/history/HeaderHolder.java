/*
 * View holder kept in a header view's tag so that getHeaderView can reuse its title TextView.
 */
package com.telretix.browser.history;

import android.widget.TextView;

class HeaderHolder {
    TextView titleView;
    final HistoryAdapter adapter;

    HeaderHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
