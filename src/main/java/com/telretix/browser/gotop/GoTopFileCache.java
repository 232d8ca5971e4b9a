/*
 * Reads the gotop file in the app's files directory into a static in-memory list of its non-empty
 * lines. Each call to loadLines replaces the list contents when the file exists and leaves them
 * untouched when it does not. Read errors are logged, and the list keeps whatever lines were read
 * before the error.
 */
package com.telretix.browser.gotop;

import android.text.TextUtils;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// 返回顶部文件缓存
public class GoTopFileCache {
    private static List<String> lines = new ArrayList<String>();
    /**
     * Resolved once at class load from the application context, so that context must be available
     * before this class is first touched.
     */
    public static String filePath = JuziApp.getAppContext().getFilesDir() + File.separator + "gotop";

    public static void loadLines() {
        File file = new File(filePath);
        if (file.exists()) {
            lines.clear();
            FileReader reader;
            try {
                reader = new FileReader(file);
                BufferedReader br = new BufferedReader(reader);
                String temp = null;
                while ((temp = br.readLine()) != null) {
                    // Empty lines are skipped, so every stored entry has at least one character.
                    if (!TextUtils.isEmpty(temp)) {
                        lines.add(temp);
                    }
                }
                br.close();

            } catch (FileNotFoundException e) {
                LogUtils.logException(e);
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }
    }
}
