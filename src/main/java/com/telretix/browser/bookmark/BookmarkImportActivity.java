package com.telretix.browser.bookmark;

import android.os.Bundle;

import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.utils.CustomToast;
import com.ixnovel.browser.R;

/**
 * 导入书签: adds the folders and the new bookmarks of the export file, tells the result and closes.
 */
public class BookmarkImportActivity extends LemonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean imported = BookmarkManager.getInstance().importBookmark(BookmarkExportActivity.getExportFile());
        CustomToast.getInstance().show(imported ? R.string.import_bookmarks_success : R.string.import_bookmarks_failed);
        finish();
    }
}
