package com.telretix.browser.interfaces;

import com.telretix.browser.callback.WebViewController;

/**
 * The web view controller contract, under the name its implementation uses.
 */
public interface IWebViewController extends WebViewController {
}
