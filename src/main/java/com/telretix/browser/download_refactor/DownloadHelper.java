package com.telretix.browser.download_refactor;

/**
 * 下载帮助类
 */
public final class DownloadHelper {

}
