/*
 * Caches the name and icon views of one file list row.
 */
package com.telretix.browser.download;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView fileName;
    ImageView icon;
}
