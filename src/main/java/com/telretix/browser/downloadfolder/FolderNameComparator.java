/*
 * Orders FileEntry items by name with String.compareTo, which compares character codes, so "Zip"
 * sorts before "apps"; the stored activity is not read.
 */
package com.telretix.browser.downloadfolder;

import com.telretix.browser.filelist.FileEntry;

import java.util.Comparator;

class FolderNameComparator implements Comparator {
    final SelectDownloadDir activity;

    FolderNameComparator(SelectDownloadDir activity){
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareFolderNames(((FileEntry) lhs), ((FileEntry) rhs));
    }

    public int compareFolderNames(FileEntry lhs, FileEntry rhs) {
        return lhs.name.compareTo(rhs.name);
    }
}
