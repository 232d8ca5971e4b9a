/*
 * Stores a custom skin path in SkinPrefs under the key cn_feng_skin_custom_path.
 */
package com.vc.skinlib.config;

import android.content.Context;

import com.vc.skinlib.util.SkinPrefs;

public class SkinPathConfig {
    public static void setCustomPath(Context context, String path) {
        SkinPrefs.putString(context, "cn_feng_skin_custom_path", path);
    }
}
