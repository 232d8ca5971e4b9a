/*
 * Views flagged with the skin attribute are built here and remembered with their skinnable
 * attributes. SkinActivityCallbacks installs one instance per activity, and SkinManager calls
 * applySkin on each attached instance when the skin changes. Returning null from onCreateView lets
 * the inflater create the view its usual way. skinItems only grows for the factory's lifetime.
 */
package com.vc.skinlib.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vc.skinlib.R$attr;
import com.vc.skinlib.attr.SkinAttr;
import com.vc.skinlib.attr.SkinAttrFactory;
import com.vc.skinlib.attr.SkinItem2;
import com.vc.skinlib.manager.SkinManager;
import com.vc.skinlib.util.SkinLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the views whose layout sets the skin attribute "enable" to true and keeps, for each,
 * its skinnable attributes (those SkinAttrFactory supports, with a resource reference as value).
 * Every other view is left to the inflater.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {

    /**
     * Tried in order for a bare tag such as TextView; the first package that has the class wins.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private List<SkinItem2> skinItems = new ArrayList<SkinItem2>();

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Null hands the tag back to the inflater, so an unflagged view costs only this attribute
        // scan.
        if (!isSkinEnabled(attrs)) {
            return null;
        }
        View view = createView(context, name, attrs);
        if (view != null) {
            collectSkinItem(context, view, attrs);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The older Factory entry point has no parent and shares the same path with parent null.
        return onCreateView(null, name, context, attrs);
    }

    private boolean isSkinEnabled(AttributeSet attrs) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // Matched by attribute resource id, not by name, so only the library's own enable
            // attribute counts; a view without it, or with it false, is not skinned.
            if (attrs.getAttributeNameResource(i) == R$attr.enable) {
                return attrs.getAttributeBooleanValue(i, false);
            }
        }
        return false;
    }

    private View createView(Context context, String name, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // A tag with a dot is a full class name, such as a custom view, and needs no prefix.
            if (name.indexOf('.') != -1) {
                return inflater.createView(context, name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    // A missing class only moves on to the next prefix; if all three fail, null is
                    // returned below.
                    return inflater.createView(context, name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (Exception e) {
            // Any other failure, such as a throwing constructor, is logged and also gives null.
            SkinLog.info("SkinInflaterFactory", "cannot create " + name + ": " + e);
        }
        return null;
    }

    private void collectSkinItem(Context context, View view, AttributeSet attrs) {
        SkinItem2 item = new SkinItem2();
        item.view = view;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            // Zero when the value is not a resource reference, for example a literal color
            // #FF0000, so literal values are never skinned.
            int id = attrs.getAttributeResourceValue(i, 0);
            if (id == 0 || !SkinAttrFactory.isSupportedAttr(attrName)) {
                continue;
            }
            // The app's entry name and type name for the id are passed along, which SkinManager
            // uses to find the same-named resource in the skin.
            SkinAttr attr = SkinAttrFactory.create(attrName, id,
                    context.getResources().getResourceEntryName(id), context.getResources().getResourceTypeName(id));
            item.attrs.add(attr);
        }
        // A view with no skinnable attribute is not kept, so applySkin never touches it.
        if (!item.attrs.isEmpty()) {
            skinItems.add(item);
            // A view inflated while a skin is applied gets it at once.
            if (SkinManager.getInstance().isExternalSkin()) {
                item.apply();
            }
        }
    }

    /**
     * Applies the current skin, or the app's own resources, to every kept view.
     */
    public void applySkin() {
        // Items are visited in inflation order, and each holds its view until this factory is
        // dropped.
        for (SkinItem2 item : skinItems) {
            item.apply();
        }
    }
}
