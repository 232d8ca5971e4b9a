/*
 * Binds one view to its list of skin attributes and applies them in list order.
 */
package com.vc.skinlib.attr;

import android.view.View;

import com.vc.skinlib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SkinItem2 {
    /**
     * Starts empty and is filled by callers; attributes are applied in the order they were added.
     */
    public List<SkinAttr> attrs = new ArrayList();
    public View view;

    public void apply() {
        // An empty list returns without touching the view.
        if (CollectionUtils.isEmpty(this.attrs)) {
            return;
        }
        for (SkinAttr skinAttr : this.attrs) {
            skinAttr.apply(this.view);
        }
    }

    public void reset() {
        if (!CollectionUtils.isEmpty(this.attrs)) {
            for (SkinAttr skinAttr : this.attrs) {
            }
        }
    }

    @Override
    public String toString() {
        // The view must be set, because its class name is read here.
        return "SkinItem [view=" + this.view.getClass().getSimpleName() + ", attrs=" + this.attrs + "]";
    }
}
