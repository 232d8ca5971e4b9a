/*
 * Zoom by or to a scale, reset zoom, and scroll by or to coordinates.
 */
package com.telretix.browser.callback;

public interface ZoomCallback {
    void zoomBy(float scale);

    void zoomTo(float scale);

    void resetZoom();

    void scrollBy(float dx, float dy);

    void scrollTo(float x, float y);
}
