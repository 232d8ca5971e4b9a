/*
 * Sets a skinned drawable as a ProgressBar's progress drawable, then logs it.
 */
package com.vc.skinlib.attr;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.vc.skinlib.manager.SkinManager;
import com.vc.skinlib.util.SkinLog;

public class ProgressDrawableAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        // Only the type is checked. The view is cast directly, so callers must pass a ProgressBar.
        if ("drawable".equals(this.attrValueTypeName)) {
            Drawable drawable = SkinManager.getInstance().getDrawable(this.attrValueRefId);
            ((ProgressBar) view).setProgressDrawable(drawable);
            SkinLog.debug("attr", "_________________________________________________________");
            SkinLog.debug("attr", "apply as drawable");
            SkinLog.debug("attr", "drawable.toString()  " + drawable.toString());
            // Logs the reference name along with drawable.isStateful().
            SkinLog.debug("attr", this.attrValueRefName + " 是否可变换状态? : " + drawable.isStateful());
        }
    }
}
