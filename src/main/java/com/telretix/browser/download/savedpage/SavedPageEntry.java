/*
 * Holds one saved page's data; checked holds that row's selection.
 */
package com.telretix.browser.download.savedpage;

import java.io.File;

public class SavedPageEntry {
	String name;
	File file;
	long size;
	
	boolean checked;
}
