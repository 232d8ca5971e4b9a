/*
 * Shows a screen with two rows, one opening the bookmark export screen and one opening the
 * bookmark import screen. onCreate inflates the layout, looks up both rows and then makes this
 * activity their click handler, so the rows must be found before listeners are attached. Each new
 * screen slides in from the right.
 */
package com.telretix.browser.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telretix.browser.base.LemonBaseActivity;
import com.ixnovel.browser.R;

/**
 * 书签备份页面
 */
public class BookmarkBackupActivity extends LemonBaseActivity implements View.OnClickListener {

    private View mImportLine;
    private View mExportLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_backup);
        initView();
        initListener();
    }

    private void initView() {
        mExportLine = findViewById(R.id.line_export_bookmark);
        mImportLine = findViewById(R.id.line_import_bookmark);
    }

    private void initListener() {
        mExportLine.setOnClickListener(this);
        mImportLine.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch starts its screen and only then overrides the transition, because
        // overridePendingTransition applies to the activity just started. A click whose id matches
        // neither row does nothing.
        switch (view.getId()){
            case R.id.line_export_bookmark:
                Intent bookmarkExportIntent = new Intent(BookmarkBackupActivity.this, BookmarkExportActivity.class);
                startActivity(bookmarkExportIntent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;

            case R.id.line_import_bookmark:
                Intent bookmarkImportIntent = new Intent(BookmarkBackupActivity.this, BookmarkImportActivity.class);
                startActivity(bookmarkImportIntent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
        }
    }
}
