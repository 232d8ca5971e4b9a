/*
 * Plain holder for one file-list row: its name, path, directory flag and child count.
 */
package com.telretix.browser.filelist;

public class FileEntry {

	public String name;

	public String path;

	public boolean isDirectory;

	public int childCount;
}
