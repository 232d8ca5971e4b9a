/*
 * Base class for one skinnable attribute of a view. It holds the attribute name and the referenced
 * resource's name, id and type name. The subclasses read these fields in apply to set the view
 * property from SkinManager.
 */
package com.vc.skinlib.attr;

import android.view.View;

public abstract class SkinAttr {
    public String attrName;
    public String attrValueRefName;
    public int attrValueRefId;
    /**
     * The subclasses compare this with "color" or "drawable" to choose how to apply the value.
     */
    public String attrValueTypeName;

    public abstract void apply(View view);

    @Override
    public String toString() {
        return "SkinAttr \n[\nattrName=" + this.attrName + ", \nattrValueRefId=" + this.attrValueRefId + ", \nattrValueRefName=" + this.attrValueRefName + ", \nattrValueTypeName=" + this.attrValueTypeName + "\n]";
    }
}
