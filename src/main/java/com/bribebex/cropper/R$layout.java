/*
 * Holds the one int layout id of the crop image view.
 */
package com.bribebex.cropper;

public final class R$layout {
    public static final int crop_image_view = 2130903089;
}
