/*
 * Checks whether a whole string belongs to one character class, using precompiled patterns.
 * matches() needs the entire string to fit, and every pattern needs at least one character, so an
 * empty string fails every test.
 */
package com.telretix.browser.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Whole-string character class checks used for site initials.
 */
public class StringRegexUtils {

    private static final Pattern ALPHANUMERIC = Pattern.compile("[a-zA-Z0-9]+");
    /**
     * Covers the common CJK unified ideographs from U+4E00 to U+9FA5. Chinese punctuation marks
     * are outside this range.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");
    private static final Pattern PUNCTUATION = Pattern.compile("\\p{P}+");

    public static boolean isAlphanumeric(String str) {
        return ALPHANUMERIC.matcher(str).matches();
    }

    public static boolean isAsciiAlphanumeric(String str) {
        return isAlphanumeric(str);
    }

    public static boolean isChinese(String str) {
        return CHINESE.matcher(str).matches();
    }

    public static boolean isPunctuation(String str) {
        return PUNCTUATION.matcher(str).matches();
    }

    public static String toUpperCaseIfLetter(String str) {
        // Upper-cases every character, letter or not. Locale.US keeps the result the same on every
        // device locale.
        return str.toUpperCase(Locale.US);
    }
}
