/*
 * Plain data holder for one logo entry: id, title, page URL, image URL and position.
 */
package com.telretix.browser.homepage.customlogo;

public class LogoRecord {

	public long id;

	public String title;

	public String url;

	public String imageUrl;

	public long position;
}
