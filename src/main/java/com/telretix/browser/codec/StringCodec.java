package com.telretix.browser.codec;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes request values as Base64 of their UTF-8 bytes.
 */
public class StringCodec {

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
