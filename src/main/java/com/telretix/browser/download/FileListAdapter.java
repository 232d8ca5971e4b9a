/*
 * Supplies list rows for the file names held by the OpenFileActivity passed in. It reads that
 * activity's fileNames list on every call, so the row count and row contents follow whatever the
 * list holds when the list view asks. Each row inflates the compressed-preview item layout once
 * and is then reused through a ViewHolder tag, which gets the name text and an icon chosen from
 * the file name.
 */
package com.telretix.browser.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telretix.browser.utils.FileOpenUtils;
import com.ixnovel.browser.R;

public class FileListAdapter extends BaseAdapter {
    public LayoutInflater inflater;

    public FileListAdapter(OpenFileActivity context, Context ctx) {
        activity = context;
        inflater = LayoutInflater.from(ctx);
    }

    public int getCount() {
        return activity.fileNames.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view is reused when one is passed in; the holder kept in its tag spares repeated
     * findViewById lookups for every bind.
     */
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_preview_compress, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_file);
            holder.fileName = (TextView) view.findViewById(R.id.tv_success_file_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.fileName.setText(activity.fileNames.get(position));
        holder.icon.setImageResource(FileOpenUtils.getFileIconRes(activity.fileNames.get(position)));
        return view;
    }

    final OpenFileActivity activity;
}
