/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.telretix.browser.callback;

public interface Marker {
}
