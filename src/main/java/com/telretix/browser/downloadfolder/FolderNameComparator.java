package com.telretix.browser.downloadfolder;

import com.telretix.browser.filelist.FileEntry;

import java.util.Comparator;

/**
 * Sorts with plain String.compareTo, which is case-sensitive by UTF-16 code unit. All
 * uppercase-initial names come first, e.g. "Zip" before "apps".
 */
class FolderNameComparator implements Comparator {
    final SelectDownloadDir activity;

    FolderNameComparator(SelectDownloadDir activity){
        this.activity = activity;
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2) {
        return compareFolderNames(((FileEntry) paramObject1), ((FileEntry) paramObject2));
    }

    public int compareFolderNames(FileEntry paramFileEntry1, FileEntry paramFileEntry2) {
        return paramFileEntry1.name.compareTo(paramFileEntry2.name);
    }
}
