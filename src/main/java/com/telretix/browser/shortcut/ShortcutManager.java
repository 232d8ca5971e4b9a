/*
 * Unpacks the shortcut archive shortcut.dat into the app's files/shortcut directory and parses its
 * config file into a static list of name-and-URL entries. loadConfig unzips only when config is
 * missing, then rebuilds the list. findShortcut compares a URL against that list, so before
 * loadConfig succeeds every lookup returns index -1.
 */
package com.telretix.browser.shortcut;

import com.telretix.browser.JuziApp;
import com.telretix.browser.utils.LogUtils;
import com.telretix.browser.utils.UrlUtils;
import com.telretix.browser.utils.ZipUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

/**
 * 网址捷径管理器.
 */
public class ShortcutManager {
	/** 捷径文件解压后存放的路径. */
	public static String              shortcutDir = JuziApp.getAppContext()
			.getFilesDir()
			+ File.separator + "shortcut";

	/** 捷径配置数据. */
	private static List<ShortcutEntry> entries     = new ArrayList<ShortcutEntry>();

	/** 解压缩捷径文件. */
	public static void unzipShortcutArchive(File zipFile) {
		// Zip and IO failures are only logged, so a bad archive leaves no config file, and
		// loadConfig then keeps whatever entries it already had.
		try {
			File dir = new File(shortcutDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			ZipUtils.unzipToDirectory(zipFile, shortcutDir);
		} catch (ZipException e) {
			LogUtils.logException(e);
		} catch (IOException e) {
			LogUtils.logException(e);
		}
	}

	/** 载入捷径配置数据. */
	public static void loadConfig() {
		File configFile = new File(shortcutDir + File.separator + "config");
		if (!configFile.exists()) { // 如果捷径文件没有解压, 先执行解压过程.
			unzipShortcutArchive(new File(JuziApp.getAppContext().getFilesDir()
					+ File.separator + "shortcut.dat"));
		}
		if (configFile.exists()) {
			// 解析文件.
			entries.clear();
			try {
				FileReader fr = new FileReader(configFile);
				BufferedReader br = new BufferedReader(fr);
				String line;
				while ((line = br.readLine()) != null) {
					String[] parts = line.split("\t");
					// Only lines with exactly one tab are used: "News\ta.com@@b.com" gives the
					// name News and the URLs a.com and b.com. A trailing tab with nothing after it
					// yields a single part, so that line is skipped.
					if (parts.length == 2) {
						ShortcutEntry entry = new ShortcutEntry();
						entry.name = parts[0];
						entry.urls = parts[1].split("@@");
						entries.add(entry);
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

	public static ShortcutMatch findShortcut(String url) {
		ShortcutMatch result = new ShortcutMatch();
		String tmpUrl = UrlUtils.normalizeUrl(url);
		for (int i = 0; i < entries.size(); ++i) {
			ShortcutEntry entry = entries.get(i);
			for (int j = 0; j < entry.urls.length; ++j) {
				// 如果捷径url没有协议前缀, 则加上http://.
				String _url = entry.urls[j];
				if (!_url.startsWith("http")) {
					_url = "http://" + _url;
				}

				// Each normalized match overwrites index, so without an exact match the last
				// matching entry wins. An exact match returns at once with that entry's name as
				// the title.
				if (UrlUtils.normalizeUrl(_url).equals(tmpUrl)) { // 匹配
					result.index = i;
					if (_url.equals(url)) { // 完整匹配
						result.title = entry.name;
						return result;
					}
				}
			}
		}
		return result;
	}
}
