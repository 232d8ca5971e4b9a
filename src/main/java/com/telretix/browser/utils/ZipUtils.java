/*
 * Unpacks zip archives, either the first entry of a zip held in memory into a byte array, or every
 * entry of a zip file into a directory. Both read through a ZipInputStream and move bytes with the
 * shared copy loop. After getNextEntry, that loop reads only the current entry's data.
 */
package com.telretix.browser.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * The bytes of the first entry of a zip held in memory, or null when it has none or cannot be
     * read.
     */
    public static byte[] unzipFirstEntry(byte[] zipBytes) {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zipBytes));
        try {
            // An archive with no entries gives null, not an empty array.
            if (in.getNextEntry() == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // ZipInputStream returns -1 at the end of the current entry, so copy takes only the
            // first entry's bytes.
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Extracts every entry of zipFile under dir, keeping the entries' folders.
     */
    public static void unzipToDirectory(File zipFile, String dir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                String base = new File(dir).getCanonicalPath();
                String path = target.getCanonicalPath();
                // The resolved path must be the directory itself or lie under it. A name that
                // resolves elsewhere, such as one with ".." segments, stops the extraction with
                // IOException, and entries already written stay. Adding the separator keeps a
                // sibling like "out2" from matching a base of "out".
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here because the archive need not list a folder entry
                // before the files in it.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // read may return fewer bytes than the buffer holds, so only count bytes are written each
        // time.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
