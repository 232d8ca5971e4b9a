/*
 * Callback for a feedback submit; result is the response body or "error".
 */
package com.telretix.browser.setting;

/**
 * 提交反馈
 *
 *
 */
public interface FeedBackListener {

    public void onResult(String result);

}
