/*
 * Adapter for ChooseWeather's city list. Each row is a new CityItem bound with the name string.
 * showArrow keeps its default of true and headerStyle its default of false, so every row shows the
 * forward arrow.
 */
package com.telretix.browser.homepage.weather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;

public class CityListAdapter extends BaseListAdapter<String>{
    @Override
    public void bindView(View view, int position, String data){
        bindItem(view, position, data);
    }

    @Override
    public View newView(Context context, String data, ViewGroup parent, int position){
        return createItemView(context, data, parent, position);
    }

    public CityListAdapter(Context context){
        super(context);
    }

    /**
     * The data and position are not used in building the row; binding fills it in.
     */
    public CityItem createItemView(Context context, String data, ViewGroup parent,
            int position){
        return new CityItem(context);
    }

    public void bindItem(View view, int position, String data){
        CityItem item = (CityItem) view;
        item.bindCity(data);
    }
}
