package com.telretix.browser.download_refactor;

import com.telretix.browser.download_refactor.util.DownloadPathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Saves data: URIs (base64 images) as finished downloads. Their rows carry the URL
 * "http://base64/<name>", which the engine takes as already complete.
 */
public class Base64DownloadStarter {
    private static final String BASE64_URL = "http://base64/";

    /**
     * Decodes and saves the data on the download worker thread.
     */
    public static void start(String data, String name, String mimeType, String referer) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data", data);
        map.put("name", name);
        map.put("mimeType", mimeType);
        map.put("referer", referer);
        DownloadPathUtils.post(3, new DeferredMapTask(map));
    }

    public static void startDownload(HashMap map) {
        new DataUriDownloadTask((String) map.get("data"), (String) map.get("name"), (String) map.get("mimeType")).run();
    }

    /**
     * Whether url is a saved data: URI, whose file is written already.
     */
    public static boolean tryStart(String url) {
        return url != null && url.startsWith(BASE64_URL);
    }

    /**
     * The folder name is saved in, made when missing.
     */
    public static String resolveSaveDir(String dir, String name) {
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * Records the file as a finished download. The type from the data: URI wins over the one the
     * page gave.
     */
    public static void addCompletedDownload(String url, String path, String uriMimeType, String mimeType, long length) {
        String type = uriMimeType == null || uriMimeType.length() == 0 ? mimeType : uriMimeType;
        DownloadManager2.getInstance().addTask(new CompletedDownloadRequest(url, path, type, length, null));
    }

    public static void writeToFile(String path, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
