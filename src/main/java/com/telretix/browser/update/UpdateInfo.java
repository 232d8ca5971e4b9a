/*
 * Serializable holder for one update offer. Serializing it fails if statistics holds an object
 * that is not itself Serializable.
 */
package com.telretix.browser.update;

import com.telretix.browser.callback.Readable;

import java.io.Serializable;

/**
 * 版本升级信息
 */
class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 8161139491812661972L;
	public boolean countEnabled;
	public String downloadUrl;
	public String description;
	public String key;
	public String title;
	public Readable statistics;
}
