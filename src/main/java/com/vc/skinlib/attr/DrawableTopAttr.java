/*
 * Puts the skinned drawable at the top of a TextView with its intrinsic bounds, clears the other
 * three compound drawables, then logs the result.
 */
package com.vc.skinlib.attr;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.vc.skinlib.manager.SkinManager;
import com.vc.skinlib.util.SkinLog;

public class DrawableTopAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        // Both rules must hold: the reference must be of type drawable and the view a TextView.
        // Otherwise nothing happens.
        if ("drawable".equals(this.attrValueTypeName) && (view instanceof TextView)) {
            Drawable drawable = SkinManager.getInstance().getDrawable(this.attrValueRefId);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            SkinLog.debug("attr", "_________________________________________________________");
            SkinLog.debug("attr", "apply as drawable");
            SkinLog.debug("attr", "bg.toString()  " + drawable.toString());
            // Logs the reference name along with drawable.isStateful().
            SkinLog.debug("attr", this.attrValueRefName + " 是否可变换状态? : " + drawable.isStateful());
        }
    }
}
