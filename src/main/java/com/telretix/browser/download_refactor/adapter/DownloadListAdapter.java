/*
 * Binds each DownloadItemInfo to a DownloadItem row and records which row shows which id in
 * itemViews, so getItemView can reach a visible row directly. getView keeps that map current as
 * rows are recycled. updateData and setEditMode both run applyEditMode, so every item carries the
 * current edit flag.
 */
package com.telretix.browser.download_refactor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telretix.browser.download.download.DownloadItem;
import com.telretix.browser.download_refactor.DownloadItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of the download list, one DownloadItem per item. It remembers which row shows which id, so
 * status and progress can go straight to that row.
 */
public class DownloadListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 before the first updateData; updateData keeps the given list
     * itself.
     */
    private ArrayList<DownloadItemInfo> data = new ArrayList<DownloadItemInfo>();
    /**
     * Only touched inside synchronized (itemViews) blocks.
     */
    private final Map<Long, DownloadItem> itemViews = new HashMap<Long, DownloadItem>();
    private boolean editMode;

    public DownloadListAdapter(Context context) {
        this.context = context;
    }

    /**
     * New items get the current edit mode before the list redraws.
     */
    public void updateData(ArrayList<DownloadItemInfo> items) {
        data = items;
        applyEditMode();
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editing) {
        editMode = editing;
        applyEditMode();
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean checked) {
        for (DownloadItemInfo item : data) {
            item.isChecked = checked;
        }
        notifyDataSetChanged();
    }

    public DownloadItemInfo getItemInfo(long id) {
        for (DownloadItemInfo item : data) {
            if (item.mId == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * The row now showing id, or null when none is on screen.
     */
    public DownloadItem getItemView(long id) {
        synchronized (itemViews) {
            return itemViews.get(id);
        }
    }

    /**
     * Leaving edit mode unchecks every item, so no selection carries into the next edit session.
     */
    private void applyEditMode() {
        for (DownloadItemInfo item : data) {
            item.isEditing = editMode;
            if (!editMode) {
                item.isChecked = false;
            }
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).mId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a DownloadItem.
        DownloadItem view = convertView instanceof DownloadItem ? (DownloadItem) convertView : new DownloadItem(context);
        DownloadItemInfo item = data.get(position);
        synchronized (itemViews) {
            // Drops the view's old id first, so a recycled row is never reached through that id;
            // e.g. a view that showed id 3 and now shows id 7 loses 3 and gains 7.
            itemViews.values().remove(view);
            itemViews.put(item.mId, view);
        }
        view.updateView(item);
        return view;
    }
}
