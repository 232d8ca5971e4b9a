/*
 * Holds the int resource ids of the cropper's five attributes as public static final constants.
 */
package com.bribebex.cropper;

public final class R$attr {
    public static final int aspectRatioX = 2130771981;
    public static final int aspectRatioY = 2130771982;
    public static final int fixAspectRatio = 2130771980;
    public static final int guidelines = 2130771979;
    public static final int imageResource = 2130771983;
}
