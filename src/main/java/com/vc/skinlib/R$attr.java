/*
 * Holds the int id of the skin library's enable attribute.
 */
package com.vc.skinlib;

public final class R$attr {
    public static final int enable = 2130771969;
}
