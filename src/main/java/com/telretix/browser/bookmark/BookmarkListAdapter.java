/*
 * Binds bookmark entries to item_bookmark rows; folder names go through
 * BookmarkUtils.formatFolderName, while bookmarks show their stored name unchanged.
 */
package com.telretix.browser.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telretix.browser.base.BaseListAdapter;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.UrlUtils;
import com.ixnovel.browser.R;

/**
 * Rows of one bookmark folder: folders with the folder icon, bookmarks with their saved favicon.
 */
class BookmarkListAdapter extends BaseListAdapter<BookmarkInfo> {

    BookmarkListAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, BookmarkInfo info, ViewGroup parent, int position) {
        // Inflating against the parent with attachToRoot false applies the row's layout params and
        // leaves attaching to the list.
        return LayoutInflater.from(context).inflate(R.layout.item_bookmark, parent, false);
    }

    @Override
    public void bindView(View view, int position, BookmarkInfo info) {
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_folder);
        ((TextView) view.findViewById(R.id.tv_child)).setText(info.isFolder() ? BookmarkUtils.formatFolderName(info.name) : info.name);
        if (info.isFolder()) {
            iconView.setImageResource(R.drawable.icon_folder);
        } else {
            // The favicon is read from the "icon" directory under the app's files dir, using a
            // file name derived from the url; it is decoded again on every bind.
            Bitmap favicon = FileUtils.decodeBitmap(String.format("%s/%s/%s", view.getContext().getFilesDir().toString(), "icon", UrlUtils.toFileName(info.url)));
            if (favicon != null) {
                iconView.setImageBitmap(favicon);
            } else {
                // An icon is set on every bind because recycled rows would otherwise keep the
                // previous row's icon.
                iconView.setImageResource(R.drawable.icon_default);
            }
        }
    }
}
