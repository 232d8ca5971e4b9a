/*
 * Shortens folder names longer than folderSize (10 by default) to their first folderSize
 * characters plus "…", so twelve letters become ten letters and an ellipsis.
 */
package com.telretix.browser.bookmark;

import android.text.TextUtils;

public class BookmarkUtils
{
    public static String formatFolderName(String name)
    {
        return formatFolderName(name, 10);
    }

    public static String formatFolderName(String name, int folderSize)
    {
        if (!TextUtils.isEmpty(name) && name.length() > folderSize)
        {
            name = name.substring(0, folderSize) + "…";
        }
        return name;
    }
}
