/*
 * Grid adapter for skin entries: the base class passes untyped items, which are cast to SkinInfo
 * and sent to createItemView and bindItem. Each cell is a SkinItem filled by bindSkin.
 */
package com.telretix.browser.skin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telretix.browser.base.BaseListAdapter;
import com.telretix.browser.skin.view.SkinItem;

public class SkinAdapter extends BaseListAdapter {

    public SkinAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, Object item, ViewGroup root, int position) {
        return createItemView(context, (SkinInfo) item, root, position);
    }

    @Override
    public void bindView(View view, int position, Object item) {
        bindItem(view, position, (SkinInfo) item);
    }

    /**
     * Builds a new SkinItem on every call and ignores info and position; bindItem casts each view
     * back to SkinItem, so the two must change together.
     */
    public View createItemView(Context context, SkinInfo info, ViewGroup root, int position) {
        return new SkinItem(context);
    }

    public void bindItem(View view, int position, SkinInfo info) {
        ((SkinItem) view).bindSkin(info);
    }

}
