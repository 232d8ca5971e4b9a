/*
 * Adapter for search matches: each CityEntry shows as one arrowless row in the form city -
 * province - name. Example: city "C", province "P", name "N" shows "C - P - N".
 */
package com.telretix.browser.homepage.weather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;

public class SearchResultAdapter extends BaseListAdapter<CityEntry> {
    @Override
    public void bindView(View view, int position, CityEntry data){
        bindItem(view, position, data);
    }

    @Override
    public View newView(Context context, CityEntry data, ViewGroup parent, int position){
        return createItemView(context, data, parent, position);
    }

    public SearchResultAdapter(Context context) {
        super(context);
    }

    public CityItem createItemView(Context context, CityEntry data, ViewGroup parent,
            int position){
        CityItem item = new CityItem(context);

        return item;
    }

    public void bindItem(View view, int position, CityEntry data){
        CityItem item = (CityItem) view;
        item.showArrow = false;
        // String concatenation prints a null part as "null".
        String value = data.city + " - " + data.province + " - " + data.name;
        item.bindCity(value);
    }
}
