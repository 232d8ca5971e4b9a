/*
 * Shows a caller-held list of BookmarkInfo as rows in the list's own order, with no sorting, so
 * depth comes only from each entry's level. The list and the selected entry are kept by reference,
 * not copied, so a later change to either shows only once the adapter is told its data changed.
 */
package com.telretix.browser.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telretix.browser.utils.DisplayUtils;
import com.ixnovel.browser.R;

import java.util.List;

/**
 * Folder tree for the save-path picker: one row per folder, indented by its level, with a mark on
 * the selected one.
 */
public class TreeViewAdapter extends BaseAdapter {

    private List<BookmarkInfo> items;
    private Context context;
    private BookmarkInfo selected;

    public TreeViewAdapter(List<BookmarkInfo> items, Context context, BookmarkInfo selected) {
        this.items = items;
        this.context = context;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BookmarkInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each call must set text, padding and mark again, or a reused row
        // would keep an earlier folder's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bookmark_tree, parent, false);
        }
        // Left padding is 16 dp plus 20 dp per level, e.g. level 2 gives 56 dp, converted to
        // pixels; top and bottom become 0 and right keeps its value.
        BookmarkInfo info = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.contentText);
        nameView.setText(BookmarkUtils.formatFolderName(info.name));
        // 按层级缩进
        convertView.setPadding(DisplayUtils.dp2px(context, 16 + 20 * info.level), 0, convertView.getPaddingRight(), 0);
        ImageView selectedView = (ImageView) convertView.findViewById(R.id.selected_iv);
        // INVISIBLE keeps the mark's room, so names stay aligned; a null selected marks no row.
        selectedView.setVisibility(info.equals(selected) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
