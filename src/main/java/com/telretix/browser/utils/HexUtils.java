/*
 * Converts a byte array to lower-case hex through a table of sixteen digit characters.
 */
package com.telretix.browser.utils;

public class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex, two digits a byte.
     */
    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0x0f drops the sign bits that >> copies in, so byte -1 gives "ff".
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
