/*
 * Sets an AbsListView's selector from a skinned color wrapped in a ColorDrawable, or from a
 * skinned drawable. Any other view or value type leaves the selector unchanged.
 */
package com.vc.skinlib.attr;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;

import com.vc.skinlib.manager.SkinManager;

public class ListSelectorAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        // Takes AbsListView rather than ListView, so grid views are covered too.
        if (view instanceof AbsListView) {
            AbsListView absListView = (AbsListView) view;
            if ("color".equals(this.attrValueTypeName)) {
                absListView.setSelector(new ColorDrawable(SkinManager.getInstance().getColor(this.attrValueRefId)));
            } else if ("drawable".equals(this.attrValueTypeName)) {
                absListView.setSelector(SkinManager.getInstance().getDrawable(this.attrValueRefId));
            }
        }
    }
}
