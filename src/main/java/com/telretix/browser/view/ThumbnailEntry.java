/*
 * Plain holder for one toolbar thumbnail entry: index, bitmap, offset and a selected flag. The
 * constructor sets selected last from its flag argument, so the flag always decides it.
 */
package com.telretix.browser.view;

import android.graphics.Bitmap;

class ThumbnailEntry {

    int index;
    final ToolBarView owner;
    boolean selected;
    Bitmap thumbnail;
    int offset;

    ThumbnailEntry(ToolBarView toolbarview, int i, Bitmap bitmap, int j, boolean flag) {
        owner = toolbarview;
        selected = true;
        index = i;
        thumbnail = bitmap;
        offset = j;
        selected = flag;
    }
}
