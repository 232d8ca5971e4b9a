/*
 * MD5 helpers for byte arrays, strings and files, plus a check of the app's signing certificate.
 * Files are hashed in 1024-byte chunks, and any failure yields null. isSignatureValid hashes the
 * signature text joined with its own hex MD5 and compares the resulting 16 bytes with
 * AppConfig.secretKey.
 */
package com.telretix.browser.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telretix.browser.config.AppConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class SecurityUtil {
	public static byte[] digest(byte[] data) {
		byte[] result = null;
		// Returns null for null data, or when the platform has no MD5 algorithm.
		if (data != null) {
			MessageDigest messageDigest = null;
			try {
				messageDigest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				LogUtils.logException(e);
			}
			if (messageDigest != null) {
				messageDigest.update(data);
				result = messageDigest.digest();
			}
		}
		return result;
	}

	public static byte[] digest(String value) {
		// Uses the platform default charset, so non-ASCII text can hash differently under
		// different default charsets.
		return digest(value.getBytes());
	}

	public static String md5Hex(byte[] value) {
		return HexUtils.toHex(digest(value));
	}

	public static String getMD5(String value) {
		// Returns an empty string for null input rather than a hash.
		return value == null ? "" : md5Hex(value.getBytes());
	}

	public static String fileMd5Hex(final String fullPath) {
		String ret = null;
		final byte[] value = fileDigest(fullPath);
		if (value != null) {
			ret = HexUtils.toHex(value);
		}
		return ret;
	}

	public static String verifyFile(final String fullPath) {
		return fileMd5Hex(fullPath);
	}

	public static byte[] fileDigest(final String fullPath) {
		return fileDigest(new File(fullPath));
	}

	public static byte[] fileDigest(final File file) {
		byte[] ret = null;
		BufferedInputStream is = null;
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			is = new BufferedInputStream(new FileInputStream(file));
			final byte[] bytes = new byte[1024];
			int readSize; // 上次读到的大小
			while ((readSize = is.read(bytes)) != -1) {
				digest.update(bytes, 0, readSize);
			}
			is.close();
			ret = digest.digest();
		} catch (final Exception e) {
			ret = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (final Exception e) {

			}
		}
		return ret;
	}

	public static String getSignature(final Context context) {
		try {
			// Scans every installed package for this app's own package name and returns its first
			// certificate as a hex character string. No match, or any exception, gives null.
			final List<PackageInfo> packagesInfo = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
			for (final PackageInfo info : packagesInfo) {
				final String packageName = info.packageName;
				if (packageName.equals(context.getPackageName())) {
					LogUtils.logDebug("getSign", packageName + " : " + info.signatures[0].toCharsString());
					return info.signatures[0].toCharsString();
				}
			}
		} catch (Exception e) {

		}
		return null;
	}

	public static boolean isSignatureValid(Context context) {
		String signature = getSignature(context);
		if (TextUtils.isEmpty(signature)) {
			// An empty or unavailable signature is treated as valid.
			return true;
		} else {
			String md5 = getMD5(signature);
			// The digest input is the signature text followed by getMD5 of that text. The
			// resulting 16 bytes must equal secretKey exactly.
			byte[] value = digest(signature + md5);
			return Arrays.equals(value, AppConfig.secretKey);
		}
	}
}
