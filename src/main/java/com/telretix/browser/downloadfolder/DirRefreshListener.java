/*
 * Passes the file list's refresh callback to the folder picker, which loads the requested
 * directory; the clearPath flag is not used.
 */
package com.telretix.browser.downloadfolder;

import com.telretix.browser.filelist.ListRefreshListener;

class DirRefreshListener implements ListRefreshListener {
    final SelectDownloadDir activity;

    DirRefreshListener(SelectDownloadDir activity){
        this.activity = activity;
    }

    @Override
    public void refreshListItems(String url, boolean clearPath) {
        activity.loadDirectory(url);
    }
}
