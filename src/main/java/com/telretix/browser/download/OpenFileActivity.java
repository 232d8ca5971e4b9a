/*
 * Opens the zip or rar archive named by the intent's data path and extracts it on a background
 * thread into the folder chosen by getOutputDir. The extracted files are then listed fifty per
 * page. An encrypted zip detours to a password dialog on the UI thread and retries through
 * extractZipWithPassword. After extraction, showExtracted posts MediaScanTask and ReloadListTask
 * to the UI thread, and loadFileList walks the folder, sorts the relative paths and passes them to
 * showFileList. Paging state is position, the index of the first shown file, and maxPosition, the
 * last index of allFiles. fileNames holds only the current page and is shared with the item-click
 * listener.
 */
package com.telretix.browser.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.junrar.Junrar;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.FileUtils;
import com.telretix.browser.utils.LogUtils;
import com.ixnovel.browser.R;

import net.lingala.zip4j.core.ZipFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Archive viewer for the zip and rar files it is opened with (ACTION_VIEW): the archive is
 * extracted next to itself, into a folder named after it, and its files are listed a page at a
 * time; a tap opens one.
 */
public class OpenFileActivity extends Activity implements View.OnClickListener {
    /**
     * Page length, and also the step the prev and next buttons move by.
     */
    private static final int PAGE_SIZE = 50;

    String archiveFile;
    String currentDir = "";
    String fileType;
    String reloadParam = "";
    final List<String> fileNames = new ArrayList<String>();
    View prevView;
    View nextView;
    TextView pageLabel;
    String pageText;
    int maxPosition;

    private List<String> allFiles = new ArrayList<String>();
    private int position;
    private FileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_file);
        prevView = findViewById(R.id.iv_prev);
        nextView = findViewById(R.id.iv_next);
        pageLabel = (TextView) findViewById(R.id.tv_page);
        prevView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        findViewById(R.id.common_img_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_decompress);
        adapter = new FileListAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FileItemClickListener(this, fileNames));

        Uri data = getIntent().getData();
        // A URI with no path, or a path that is not a regular file, ends the screen with a toast
        // before any extraction thread starts.
        archiveFile = data == null ? null : data.getPath();
        if (archiveFile == null || !new File(archiveFile).isFile()) {
            CustomToast.getInstance().show(R.string.openfile_no_exist);
            finish();
            return;
        }
        int dot = archiveFile.lastIndexOf('.');
        // Locale.ROOT lower-casing turns "A.ZIP" into "zip" regardless of the device language; a
        // path with no dot gives "".
        fileType = dot < 0 ? "" : archiveFile.substring(dot + 1).toLowerCase(Locale.ROOT);
        new Thread(new ExtractArchiveTask(this, getOutputDir(archiveFile))).start();
    }

    /**
     * "/d/a.zip" extracts to "/d/a".
     */
    String getOutputDir(String archive) {
        int dot = archive.lastIndexOf('.');
        // A dot counts only after the last separator: "/d/a.zip" gives "/d/a", while "/d/a" (dot
        // at -1) or "/d.x/a" (dot before the separator at 4) get "_files" appended, e.g.
        // "/d/a_files".
        return dot > archive.lastIndexOf(File.separatorChar) ? archive.substring(0, dot) : archive + "_files";
    }

    /**
     * Extracts a zip; an encrypted one asks for its password first.
     */
    void extractZip(String archive, final String path) {
        // Runs on the extraction thread, so the password dialog is posted with runOnUiThread. An
        // encrypted zip is not extracted here; the dialog's confirm listener receives the zip and
        // the target path.
        try {
            final ZipFile zipFile = new ZipFile(archive);
            if (zipFile.isEncrypted()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        askPassword(zipFile, path);
                    }
                });
            } else {
                zipFile.extractAll(path);
            }
        } catch (Exception e) {
            onExtractFailed(e);
        }
    }

    private void askPassword(ZipFile zipFile, String path) {
        EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.auth_request_password)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new ZipPasswordConfirmListener(this, input, zipFile, path))
                .setNegativeButton(R.string.cancel, new BackPressClickListener(this))
                .show();
    }

    /**
     * A wrong password leaves no partly written files in a folder it created and asks again.
     */
    void extractZipWithPassword(final ZipFile zipFile, final String path, final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked before extracting, so on failure only a folder that this attempt created
                // is deleted; a folder that already existed keeps its earlier contents.
                boolean existed = new File(path).exists();
                try {
                    zipFile.setPassword(password);
                    zipFile.extractAll(path);
                    showExtracted(archiveFile);
                } catch (Exception e) {
                    if (!existed) {
                        FileUtils.deleteFile(new File(path));
                    }
                    onExtractFailed(e);
                    // After a failure, for example a wrong password, the error is reported and the
                    // dialog reopens, so the user can retry until pressing Cancel.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            askPassword(zipFile, path);
                        }
                    });
                }
            }
        }).start();
    }

    void extractRar(String archive, String path) {
        try {
            // The target folder is made first so that Junrar has a directory to write into.
            new File(path).mkdirs();
            Junrar.extract(new File(archive), new File(path));
            showExtracted(archive);
        } catch (Exception e) {
            onExtractFailed(e);
        }
    }

    private void onExtractFailed(Exception e) {
        LogUtils.logException(e);
        // The error text goes to MediaScanTask on the UI thread, the same task that showExtracted
        // gives the output path.
        runOnUiThread(new MediaScanTask(this, getString(R.string.openfile_decompress_error)));
    }

    /**
     * Tells where the files went and lists them.
     */
    void showExtracted(String archive) {
        File out = new File(getOutputDir(archive));
        // If extraction produced no folder, nothing is announced and the list is left as it was.
        if (out.isDirectory()) {
            runOnUiThread(new MediaScanTask(this, out.getPath()));
            runOnUiThread(new ReloadListTask(this));
        }
    }

    /**
     * Lists the files under dir of the extracted archive, by path relative to dir.
     */
    void loadFileList(String archive, String dir) {
        // dir is relative to the output folder; with "" the whole extracted tree is listed.
        File root = new File(getOutputDir(archive), dir);
        List<String> names = new ArrayList<String>();
        collectFiles(root, "", names);
        // Natural String order is case-sensitive, and files inside folders sort by their full
        // relative path, e.g. "B.txt" before "a/c.txt".
        Collections.sort(names);
        new ShowFileListTask(this, names).run();
    }

    /**
     * Walks the tree depth-first, building relative paths through prefix, so "img/a.png" is listed
     * for a file inside "img". A null from listFiles (an unreadable or missing folder) is skipped.
     */
    private void collectFiles(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, prefix + file.getName() + File.separator, names);
            } else {
                names.add(prefix + file.getName());
            }
        }
    }

    void showFileList(List<String> names) {
        allFiles = names;
        // Becomes -1 for an empty list, which keeps the next button from paging.
        maxPosition = names.size() - 1;
        showPage(0);
    }

    private void showPage(int first) {
        position = first;
        // last is the inclusive index of the page's final file: with 120 files and first=100 it is
        // min(150,120)-1=119. An empty list gives -1, so subList(0,0) is empty.
        int last = Math.min(first + PAGE_SIZE, allFiles.size()) - 1;
        fileNames.clear();
        fileNames.addAll(allFiles.subList(first, last + 1));
        adapter.notifyDataSetChanged();
        // For that page the label reads "101-120/120"; an empty list shows "0/0".
        pageText = allFiles.isEmpty() ? "0/0" : (first + 1) + "-" + (last + 1) + "/" + allFiles.size();
        prevView.setVisibility(View.VISIBLE);
        nextView.setVisibility(View.VISIBLE);
        // With an empty list last is -1 and maxPosition, also -1, is passed instead.
        new UpdatePageViewTask(this, first, last < 0 ? maxPosition : last).run();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_prev:
                // Clamped at 0, so prev on the first page just redraws it.
                showPage(Math.max(position - PAGE_SIZE, 0));
                break;
            case R.id.iv_next:
                // Moves only when the next page would start at an existing index: with 120 files
                // at position 100, 150 is past 119 and nothing happens.
                if (position + PAGE_SIZE <= maxPosition) {
                    showPage(position + PAGE_SIZE);
                }
                break;
            case R.id.common_img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
