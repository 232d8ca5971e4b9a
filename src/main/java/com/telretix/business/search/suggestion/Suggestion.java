/*
 * Plain holder of a suggestion's title and URL, read by RecommendItem.
 */
package com.telretix.business.search.suggestion;

public class Suggestion {
	public String title;
	public String url;
}
