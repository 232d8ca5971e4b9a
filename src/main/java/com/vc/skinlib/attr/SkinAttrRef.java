/*
 * Pairs a resource name with its int id; it has no behaviour.
 */
package com.vc.skinlib.attr;

public class SkinAttrRef {
    public String name;
    public int resId;
}
