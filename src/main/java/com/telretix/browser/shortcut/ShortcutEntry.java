/*
 * A shortcut's display name and the URLs it matches.
 */
package com.telretix.browser.shortcut;

/** 捷径条目. */
public class ShortcutEntry {
	public String   name;
	public String[] urls;
}
