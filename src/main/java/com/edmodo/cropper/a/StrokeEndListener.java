package com.edmodo.cropper.a;

/**
 * Told when a stroke has ended and been recorded.
 */
public interface StrokeEndListener {
    void onStrokeEnd();
}
