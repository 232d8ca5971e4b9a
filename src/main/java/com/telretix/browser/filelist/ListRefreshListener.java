package com.telretix.browser.filelist;

/**
 * Called by a row click with that entry's path and type.
 */
public interface ListRefreshListener
{
	/**
	 * 
	 * @param path       当前点击某个列表项的文件路径
	 * @param isDir      是否是文件夹
	 */
	void refreshListItems(String path, boolean isDir);
}
