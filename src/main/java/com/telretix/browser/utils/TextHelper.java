/*
 * String helpers for classifying and cleaning display text: picking an index initial, testing the
 * first character, stripping ASCII and full-width punctuation, and adding or removing a leading
 * zero. The classification helpers delegate to StringRegexUtils, and the rest use inline regular
 * expressions.
 */
package com.telretix.browser.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {

	/**
	 * For alphanumeric text, returns its first character upper-cased;
	 * otherwise returns the first Chinese character that is not a skipped
	 * prefix character, or the last character if there is none.
	 */
	public static String getInitial(String pinyin) {
		String f = "";
		if (StringRegexUtils.isAlphanumeric(pinyin)) {
			f = StringRegexUtils.toUpperCaseIfLetter(pinyin.substring(0, 1));
		} else {
			// Skipped characters still leave f set, so the result is the first other Chinese
			// character or, failing that, the last character. For example, "小米" skips 小 and
			// returns "米".
			for (int i = 0; i < pinyin.length(); i++) {
				f = pinyin.substring(i, i + 1);
				if (StringRegexUtils.isChinese(f) &&
						(TextUtils.equals(f, "手") || TextUtils.equals(f, "机")) &&
						pinyin.startsWith("手机")) {
					continue;
				} else if (TextUtils.equals(f, "小") || TextUtils.equals(f, "大")) {
					continue;
				} else if (TextUtils.equals(f, "电") || TextUtils.equals(f, "新")) {
					continue;
				} else if (StringRegexUtils.isChinese(f)) {
					break;
				}
			}
		}
		return f;
	}
	
	/**
	 * Requires non-empty text, since substring(0, 1) throws on an empty string.
	 */
	public static boolean firstCharIsChinese(String text) {
		return StringRegexUtils
				.isChinese(text.substring(0, 1));
	}
	
	public static boolean firstCharIsAsciiAlphanumeric(String text) {
		return StringRegexUtils.isAsciiAlphanumeric(text.substring(0, 1));
	}
	
	public static boolean firstCharIsPunctuation(String text) {
		return StringRegexUtils.isPunctuation(text.substring(0, 1));
	}
	
	public static boolean startsWithDot(String text) {
		return text.startsWith(".");
	}
	
	public static boolean containsDot(String text) {
		return text.contains(".");
	}
	
	public static boolean isAlphanumeric(String str)   
    {   
    	Pattern   pattern   =   Pattern.compile("[a-zA-Z0-9]");   
    	Matcher   isDigit   =   pattern.matcher(str);
    	
        // matches() needs the whole input to fit the one-character class, so "a" is true but "ab"
        // and "" are false.
        return isDigit.matches();   
    }
	
	public static String stripPunctuation(String text) {
		String pun = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@@#￥%……&*（）_——+|{}【】‘；：\"”“’。》《，、？]";
		Pattern pat = Pattern.compile(pun);
		Matcher       m = pat.matcher(text);
		// Removes every matched character and then trims, so "你好，世界！" becomes "你好世界".
		return m.replaceAll("").trim();
	}
	  
	public static boolean startsWithChinese(String str)   
    {    
        boolean isChinese = false;  
        // The loop body runs at most once and tests only the first character against the
        // U+4E00–U+9FA5 range; an empty string returns false.
        for (int idx = 0; idx < str.length(); idx++) {
        	String f = str.substring(0, 1);
        	Pattern   pattern   =   Pattern.compile("[\u4e00-\u9fa5]");   
        	Matcher   isDigit   =   pattern.matcher(f);   
        	isChinese = isDigit.matches();
        	break;
        }
        return isChinese;   
    } 
	
	/**
	 * Pads one-character input, so "5" becomes "05" and "" becomes "0"; null and longer strings
	 * are returned as is.
	 */
	public static String padLeadingZero(String str) {
		StringBuffer sb = new StringBuffer();
		if (str != null && str.length() < 2) {
			sb.append("0").append(str);
		} else {
			return str;
		}
		return sb.toString();
	}
	
	public static String trimLeadingZero(String str) {
		if (str.startsWith("0") && str.length() > 1) {
			// Keeps only the second character, so "05" becomes "5" and "012" becomes "1"; "0" is
			// returned unchanged.
			return str.substring(1, 2);
		}
		return str;
	}
}
