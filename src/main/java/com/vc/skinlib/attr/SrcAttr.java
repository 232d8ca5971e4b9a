/*
 * Sets a skinned drawable as an ImageView's image, then logs it.
 */
package com.vc.skinlib.attr;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.vc.skinlib.manager.SkinManager;
import com.vc.skinlib.util.SkinLog;

public class SrcAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        // Both rules must hold: the reference must be of type drawable and the view an ImageView.
        // Otherwise nothing happens.
        if ("drawable".equals(this.attrValueTypeName) && (view instanceof ImageView)) {
            Drawable drawable = SkinManager.getInstance().getDrawable(this.attrValueRefId);
            ((ImageView) view).setImageDrawable(drawable);
            SkinLog.debug("attr", "_________________________________________________________");
            SkinLog.debug("attr", "apply as drawable");
            SkinLog.debug("attr", "bg.toString()  " + drawable.toString());
            // Logs the reference name along with drawable.isStateful().
            SkinLog.debug("attr", this.attrValueRefName + " 是否可变换状态? : " + drawable.isStateful());
        }
    }
}
