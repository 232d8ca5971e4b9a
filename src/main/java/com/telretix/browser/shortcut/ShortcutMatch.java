package com.telretix.browser.shortcut;

/** 捷径匹配结果. */
public class ShortcutMatch {
	/** 捷径索引, -1表示没有匹配. */
	public int    index = -1;

	/** 捷径完整标题, 如果不是完全匹配, 则为空字符串. */
	public String title = "";
}
