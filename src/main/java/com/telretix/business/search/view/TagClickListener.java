/*
 * Click handler for one suggestion tag in AutoLinefeedView. It passes its tag string to the view's
 * itemClickListener, which is read at click time, and does nothing if none is set.
 */
package com.telretix.business.search.view;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final AutoLinefeedView view;
    final String tag;

    TagClickListener(AutoLinefeedView view, String tag){
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if(view.itemClickListener != null){
            view.itemClickListener.onItemClick(tag);
        }
    }
}
