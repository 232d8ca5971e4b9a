/*
 * Holds the string resource id of the skin library's app name.
 */
package com.vc.skinlib;

public final class R$string {
    public static final int app_name = 2131558427;
}
