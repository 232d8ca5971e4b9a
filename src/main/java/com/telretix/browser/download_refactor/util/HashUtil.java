package com.telretix.browser.download_refactor.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests for file names.
 */
public class HashUtil {
    /**
     * The MD5 of data as 32 lower-case hex digits.
     */
    public static String hash(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
