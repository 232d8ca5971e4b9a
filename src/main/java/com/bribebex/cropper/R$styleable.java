/*
 * Maps each CropImageView attribute name to its index in the CropImageView array, whose entries
 * are the attribute ids in R$attr.
 */
package com.bribebex.cropper;

public final class R$styleable {
    public static final int CropImageView_aspectRatioX = 2;
    public static final int CropImageView_aspectRatioY = 3;
    public static final int CropImageView_fixAspectRatio = 1;
    public static final int CropImageView_guidelines = 0;
    public static final int CropImageView_imageResource = 4;
    /**
     * The order of these ids fixes the indexes above. For example, index 2 holds 2130771981, which
     * is R$attr.aspectRatioX and matches CropImageView_aspectRatioX = 2.
     */
    public static final int[] CropImageView = {2130771979, 2130771980, 2130771981, 2130771982, 2130771983};
}
