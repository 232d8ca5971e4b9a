/*
 * Holds the int view ids and value ids of the cropper as constants that other code uses by name.
 */
package com.bribebex.cropper;

public final class R$id {
    public static final int CropOverlayView = 2131427790;
    public static final int ImageView_image = 2131427789;
    public static final int off = 2131427343;
    public static final int on = 2131427344;
    public static final int onTouch = 2131427345;
}
