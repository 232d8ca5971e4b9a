package com.vc.skinlib.attr;

import android.view.View;

import com.vc.skinlib.manager.SkinManager;

public class BackgroundAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        // A color value replaces the background with a plain color; a drawable value with the
        // skin's drawable. Other types are ignored.
        if ("color".equals(this.attrValueTypeName)) {
            view.setBackgroundColor(SkinManager.getInstance().getColor(this.attrValueRefId));
        } else if ("drawable".equals(this.attrValueTypeName)) {
            view.setBackground(SkinManager.getInstance().getDrawable(this.attrValueRefId));
        }
    }
}
