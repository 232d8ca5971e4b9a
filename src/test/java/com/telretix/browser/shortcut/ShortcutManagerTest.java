package com.telretix.browser.shortcut;

import com.telretix.browser.AppLauncher;
import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;
import com.telretix.browser.manager.ThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class ShortcutManagerTest {

    /**
     * The shortcut archive is unpacked and read the way JuziApp's start calls loadConfig, and a
     * URL's shortcut is found. Nothing in the app calls findShortcut or writes the archive, so the
     * test does.
     */
    @Test
    public void archiveLoadedAndShortcutFound() throws Exception {
        // The start's InitTask may load the config too; let it end first.
        AppLauncher.waitUntil(() -> ((ThreadPoolExecutor) ReflectionHelpers.getStaticField(ThreadManager.class, "executor")).getActiveCount() == 0);
        new File(ShortcutManager.shortcutDir, "config").delete();
        File archive = new File(JuziApp.getAppContext().getFilesDir(), "shortcut.dat");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
        zip.putNextEntry(new ZipEntry("config"));
        zip.write("News\tnews.example.com@@m.news.example.com\nbroken line\nVideo\thttp://video.example.com/\n".getBytes(StandardCharsets.UTF_8));
        zip.close();

        ShortcutManager.loadConfig();

        ShortcutMatch exact = ShortcutManager.findShortcut("http://m.news.example.com");
        assertEquals(0, exact.index);
        assertEquals("News", exact.title);
        ShortcutMatch loose = ShortcutManager.findShortcut("HTTP://VIDEO.example.com");
        assertEquals(1, loose.index);
        assertEquals("", loose.title);
        assertEquals(-1, ShortcutManager.findShortcut("http://other.example.com/").index);
    }
}
