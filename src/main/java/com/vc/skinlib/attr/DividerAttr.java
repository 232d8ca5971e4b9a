/*
 * Applies a skinned divider to a ListView. A color reference is wrapped in a ColorDrawable taken
 * from SkinManager and also sets the divider height. A drawable reference is used as it is. Any
 * other view or value type is left unchanged.
 */
package com.vc.skinlib.attr;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.vc.skinlib.manager.SkinManager;

public class DividerAttr extends SkinAttr {
    /**
     * Used only on the color path; the default height is 1.
     */
    public int dividerHeight = 1;

    @Override
    public void apply(View view) {
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            if ("color".equals(this.attrValueTypeName)) {
                listView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(this.attrValueRefId)));
                // Only the color path sets the height, after setDivider. The drawable path leaves
                // the height as the ListView has it.
                listView.setDividerHeight(this.dividerHeight);
                return;
            }
            if ("drawable".equals(this.attrValueTypeName)) {
                listView.setDivider(SkinManager.getInstance().getDrawable(this.attrValueRefId));
            }
        }
    }
}
