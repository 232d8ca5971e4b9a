/*
 * Sets a TextView's text colors from a skinned ColorStateList when the reference is a color. Any
 * other view or value type is ignored.
 */
package com.vc.skinlib.attr;

import android.view.View;
import android.widget.TextView;

import com.vc.skinlib.manager.SkinManager;
import com.vc.skinlib.util.SkinLog;

public class TextColorAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if ("color".equals(this.attrValueTypeName)) {
                SkinLog.info("attr1", "TextColorAttr");
                // A ColorStateList is used instead of a single int, so colors that change with
                // state are kept.
                textView.setTextColor(SkinManager.getInstance().getColorStateList(this.attrValueRefId));
            }
        }
    }
}
