package com.telretix.browser.download_refactor.util;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * Decodes percent-encoded text (file names in headers and URLs) in the charset the site uses.
 */
public class SmartDecode {

    /**
     * Decodes %XX sequences as bytes of charset. '+' becomes a space only with plusAsSpace.
     */
    public static String decode(String text, String charset, boolean plusAsSpace) {
        if (text == null) {
            return null;
        }
        byte[] bytes = percentBytes(text, plusAsSpace);
        return new String(bytes, Charset.forName(charset));
    }

    /**
     * "UTF-8" when the percent-encoded bytes of url are valid UTF-8, else "GBK".
     */
    public static String detectCharset(String url) {
        try {
            Charset.forName("UTF-8").newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(percentBytes(url, false)));
            return "UTF-8";
        } catch (CharacterCodingException e) {
            return "GBK";
        }
    }

    private static byte[] percentBytes(String text, boolean plusAsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] raw = text.getBytes(Charset.forName("UTF-8"));
        for (int i = 0; i < raw.length; i++) {
            byte b = raw[i];
            if (b == '%' && i + 2 < raw.length && Character.digit(raw[i + 1], 16) >= 0
                    && Character.digit(raw[i + 2], 16) >= 0) {
                out.write((Character.digit(raw[i + 1], 16) << 4) | Character.digit(raw[i + 2], 16));
                i += 2;
            } else if (b == '+' && plusAsSpace) {
                out.write(' ');
            } else {
                out.write(b);
            }
        }
        return out.toByteArray();
    }
}
