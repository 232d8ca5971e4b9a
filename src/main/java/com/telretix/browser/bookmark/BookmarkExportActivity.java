package com.telretix.browser.bookmark;

import android.os.Bundle;

import com.telretix.browser.JuziApp;
import com.telretix.browser.base.LemonBaseActivity;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.FileUtils;
import com.ixnovel.browser.R;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * 导出书签: writes every bookmark and folder to the export file, tells the result and closes.
 */
public class BookmarkExportActivity extends LemonBaseActivity {

    /**
     * The file that export writes and import reads.
     */
    static File getExportFile() {
        return new File(JuziApp.getInstance().buildConfigPath("bookmark", "bookmark"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = getExportFile();
        file.delete();
        FileUtils.writeBytes(file, BookmarkManager.getInstance().toJsonString().getBytes(StandardCharsets.UTF_8));
        CustomToast.getInstance().show(file.exists() ? R.string.export_bookmarks_success : R.string.export_bookmarks_failed);
        finish();
    }
}
