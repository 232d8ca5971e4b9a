/*
 * Row view for the file list. It inflates its layout into itself and shows a FileEntry's name with
 * either its child count and a folder icon or a file label and icon. On a click it reports the
 * entry's path and directory flag to the ListRefreshListener it was built with.
 */
package com.telretix.browser.filelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telretix.browser.utils.RepeatGuard;
import com.ixnovel.browser.R;

public class FileItemView extends RelativeLayout implements View.OnClickListener {

    private FileEntry entry;

    private TextView nameView;

    private TextView childCountView;

    private ImageView iconView;

    private ListRefreshListener listener;

    public FileItemView(Context context, ListRefreshListener listener) {
        this(context, null, listener);
    }

    public FileItemView(Context context, AttributeSet attrs, ListRefreshListener listener) {
        super(context, attrs);
        this.listener = listener;
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_file, this);

        nameView = (TextView) findViewById(R.id.tv_file_name);
        childCountView = (TextView) findViewById(R.id.tv_child);
        iconView = (ImageView) findViewById(R.id.iv_folder);

        // The whole row is the click target.
        setOnClickListener(this);
    }

    /**
     * Must run before any click reaches onClick, which reads entry.
     */
    public void bind(FileEntry entry) {

        this.entry = entry;
        nameView.setText(this.entry.name);

        // Directories show the child count filled into the format string; files show a fixed
        // label.
        if (entry.isDirectory) {
            childCountView.setText(getResources().getString(R.string.file_child_count, entry.childCount));
            iconView.setImageResource(R.drawable.icon_folder);
        } else {
            childCountView.setText(getResources().getString(R.string.bookmark_file));
            iconView.setImageResource(R.drawable.icon_file);
        }
    }

    @Override
    public void onClick(View v) {
    	// Clicks for which RepeatGuard reports a repeated call are ignored, so they trigger no
    	// refresh.
    	if (!RepeatGuard.isRepeatedCall())
    	{
	        listener.refreshListItems(entry.path, entry.isDirectory);
    	}
    }
}
