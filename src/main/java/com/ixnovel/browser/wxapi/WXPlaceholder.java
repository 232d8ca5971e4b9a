/*
 * Declares an empty package-private class with no members.
 */
package com.ixnovel.browser.wxapi;

class WXPlaceholder {
}
