/*
 * Lists two kinds of setting, one for text and one for images.
 */
package com.telretix.browser.common.ui;

enum SettingType {
	SETTING_TYPE_TEXT,		//文字
	SETTING_TYPE_IMG		//图片
}
