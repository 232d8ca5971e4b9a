/*
 * Receives a point as a pair of float x and y coordinates.
 */
package com.telretix.browser.callback;

public interface PointCallback {
    void onPoint(float x, float y);
}
