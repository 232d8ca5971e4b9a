package com.telretix.browser.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items: subclasses create a row view once with newView and fill it
 * on every call with bindView. An item's id is its position.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    public abstract View newView(Context context, T item, ViewGroup parent, int position);

    public abstract void bindView(View view, int position, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * Keeps the given list itself (null means no rows) and redraws.
     */
    public void updateData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        View view = convertView != null ? convertView : newView(mContext, item, parent, position);
        bindView(view, position, item);
        return view;
    }
}
