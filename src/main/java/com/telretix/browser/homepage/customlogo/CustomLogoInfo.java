package com.telretix.browser.homepage.customlogo;

/**
 * One site of the logo grid or of a pick list (recommended, history, favorites).
 */
public class CustomLogoInfo {

	public long id;

	public String title;

	public String url;

	// 第二行文字
	public String describe;

	// 在线图标地址
	public String imageUrl;

	// 保存的图标名和它的md5
	public String img;

	public String md5;

	// true: 图标取自files/icon下的网页图标
	public boolean localIcon;

	public long time;

	public int position;
}
