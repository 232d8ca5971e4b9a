/*
 * Maps an attribute name to its SkinAttr subclass and fills in the four fields. Any name outside
 * the eight supported ones gives null. isSupportedAttr accepts exactly those eight names, so any
 * name it accepts gets a non-null result from create.
 */
package com.vc.skinlib.attr;

public class SkinAttrFactory {
    public static SkinAttr create(String attrName, int attrValueRefId, String attrValueRefName, String attrValueTypeName) {
        SkinAttr skinAttr;
        // The literal is on the left, so a null attrName matches nothing and create returns null.
        if ("background".equals(attrName)) {
            skinAttr = new BackgroundAttr();
        } else if ("textColor".equals(attrName)) {
            skinAttr = new TextColorAttr();
        } else if ("listSelector".equals(attrName)) {
            skinAttr = new ListSelectorAttr();
        } else if ("divider".equals(attrName)) {
            skinAttr = new DividerAttr();
        } else if ("src".equals(attrName)) {
            skinAttr = new SrcAttr();
        } else if ("drawableTop".equals(attrName)) {
            skinAttr = new DrawableTopAttr();
        } else if ("drawableLeft".equals(attrName)) {
            skinAttr = new DrawableLeftAttr();
        } else if (!"progressDrawable".equals(attrName)) {
            return null;
        } else {
            skinAttr = new ProgressDrawableAttr();
        }
        // Fields are set only after a subclass has been chosen, so no partly built object is
        // returned.
        skinAttr.attrName = attrName;
        skinAttr.attrValueRefId = attrValueRefId;
        skinAttr.attrValueRefName = attrValueRefName;
        skinAttr.attrValueTypeName = attrValueTypeName;
        return skinAttr;
    }

    public static boolean isSupportedAttr(String attrName) {
        // This list must stay in step with the branches in create.
        return "background".equals(attrName) || "textColor".equals(attrName) || "listSelector".equals(attrName) || "divider".equals(attrName) || "src".equals(attrName) || "drawableTop".equals(attrName) || "drawableLeft".equals(attrName) || "progressDrawable".equals(attrName);
    }
}
