/*
 * Adapter for the hot-city list. A row whose text equals the first marker, or contains the second,
 * is drawn in header style; every other row is a normal row with an arrow.
 */
package com.telretix.browser.homepage.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;

public class HotCityListAdapter extends BaseListAdapter<String>{
    @Override
    public void bindView(View view, int position, String data){
        bindItem(view, position, data);
    }

    @Override
    public View newView(Context context, String data, ViewGroup parent, int position){
        return createItemView(context, data, parent, position);
    }

    public HotCityListAdapter(Context context){
        super(context);
    }

    public CityItem createItemView(Context context, String data, ViewGroup parent,
            int position){
        CityItem cityItem = new CityItem(context);

        return cityItem;
    }

    public void bindItem(View view, int position, String data){
        CityItem item = (CityItem) view;
        // headerStyle is assigned in both branches because a row object keeps the flag from the
        // row it showed before.
        if (TextUtils.equals(data, "热门城市") || data.contains("所有城市")){
            item.headerStyle = true;
        } else {
            item.headerStyle = false;
        }

        item.bindCity(data);
    }
}
