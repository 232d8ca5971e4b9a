/*
 * Exercises the file helpers used at start-up and on the clear-data screen: copying assets,
 * unzipping, checking whether a table exists, measuring and deleting folder trees. It also checks
 * how ACache expires entries. Every file is written under the app's own files and cache folders.
 */
package com.telretix.browser.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telretix.browser.AppTestRunner;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Assets copied and unzipped the way InitTask does, and the table check TableCheckTask makes. */
    @Test
    public void assetsZipAndTables() throws Exception {
        // Nothing creates "a/b" beforehand, so the test relies on copyAssetToFile making the
        // missing folders.
        File dir = new File(context.getFilesDir(), "a/b");
        File copy = new File(dir, "topws.txt");
        FileUtils.copyAssetToFile(context, "topws.txt", copy);
        assertArrayEquals(FileUtils.readAssetBytes(context, "topws.txt"), FileUtils.readBytes(copy));
        // A missing asset gives null rather than an exception.
        assertNull(FileUtils.readAssetBytes(context, "no_such_asset"));

        byte[] db = ZipUtils.unzipFirstEntry(FileUtils.readAssetBytes(context, "city_zip"));
        // A SQLite file begins with this 15-byte ASCII header; US_ASCII keeps the decoding
        // independent of the platform charset.
        assertEquals("SQLite format 3", new String(db, 0, 15, StandardCharsets.US_ASCII));
        // Input that is not a zip gives null.
        assertNull(ZipUtils.unzipFirstEntry("not a zip".getBytes()));

        File dbFile = new File(dir, "t.db");
        SQLiteDatabase.openOrCreateDatabase(dbFile, null).execSQL("CREATE TABLE table_download_info (id INTEGER)");
        assertTrue(FileUtils.tableExists(dbFile.getPath(), "table_download_info"));
        assertFalse(FileUtils.tableExists(dbFile.getPath(), "other"));
        // A database file that does not exist counts as having no tables.
        assertFalse(FileUtils.tableExists(new File(dir, "none.db").getPath(), "table_download_info"));

        // Sizes of a folder tree (clear-data screen), then its removal.
        File tree = new File(context.getFilesDir(), "s");
        new File(tree, "d").mkdirs();
        FileUtils.writeBytes(new File(tree, "c.bin"), new byte[1536]);
        FileUtils.writeBytes(new File(tree, "d/e.bin"), new byte[100]);
        // The size is the sum of the files at every depth: 1536 + 100 = 1636 bytes.
        assertEquals(1636, FileUtils.getSize(tree));
        // 1536 / 1024 = 1.5, shown with two decimals and a KB suffix.
        assertEquals("1.50KB", FileUtils.formatSize(1536));
        FileUtils.deleteDirectory(tree);
        assertFalse(tree.exists());
    }

    /** ACache gives back what it holds until its time is up, then forgets it. */
    @Test
    public void aCacheKeepsUntilDue() throws Exception {
        // Entries are stored as files under the cache folder's ACache directory, each named after
        // its key's hashCode, as checked further down.
        ACache cache = ACache.getInstance(context);
        // The value goes in as a plain string and comes back parsed as a JSON array.
        cache.put("RecommendListJSONArray", new JSONArray().put("x y").toString());
        assertEquals("x y", cache.getJSONArray("RecommendListJSONArray").getString(0));

        cache.putJSONArray("kept", new JSONArray().put(1), 60);
        // A lifetime of 0 makes the entry due at once; the 5 ms sleep makes sure time has passed
        // before it is read.
        cache.putWithTime("due", "gone", 0);
        Thread.sleep(5);
        assertEquals(1, cache.getJSONArray("kept").getInt(0));
        assertNull(cache.getAsString("due"));
        // Reading an expired entry also deletes its file.
        assertFalse(new File(context.getCacheDir(), "ACache/" + "due".hashCode()).exists());
        // A key that was never stored gives null.
        assertNull(cache.getAsString("never"));
    }
}
