/*
 * Adapter for the county list. Rows are CityItems with the arrow hidden, because a county tap
 * requests weather instead of opening another list.
 */
package com.telretix.browser.homepage.weather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;

public class CountyListAdapter extends BaseListAdapter<String>{
    @Override
    public void bindView(View view, int position, String data){
        bindItem(view, position, data);
    }

    @Override
    public View newView(Context context, String data, ViewGroup parent, int position){
        return createItemView(context, data, parent, position);
    }

    public CountyListAdapter(Context context){
        super(context);
    }

    public CityItem createItemView(Context context, String data, ViewGroup parent,
            int position){
        CityItem item = new CityItem(context);

        return item;
    }

    public void bindItem(View view, int position, String data){
        CityItem item = (CityItem) view;
        // Set on every bind, since the flag stays on the row object between binds.
        item.showArrow = false;
        item.bindCity(data);
    }
}
