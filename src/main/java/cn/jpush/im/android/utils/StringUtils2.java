/*
 * String helpers for paths, keys and hashes. They join path segments, split keys on
 * File.separator, build storage keys and checksums, and produce hex digests. md5, md5Hex and
 * randomId all go through MessageDigest with the algorithm named by a table entry.
 */
package cn.jpush.im.android.utils;

import android.text.TextUtils;

import cn.jpush.im.android.SessionConfig;

import java.io.File;
import java.security.MessageDigest;
import java.util.Random;

public final class StringUtils2 {
	private static final String[] strings;

	// Decodes the obfuscated string table
	static {
		String[] encoded = { "", "", "", "", "", "" };
		int[] key = { 114, 58, 78, 42, 48 };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (key[j % key.length] ^ chars[j]);
			}
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}

	public static String joinPath(String prefix, String... args) {
		// The first argument follows the prefix with no separator, and later ones are joined with
		// File.separator, e.g. prefix "a" with ("b", "c") gives the table entry plus "ab/c" when
		// the separator is "/".
		String path = strings[5] + prefix;
		for (int i = 0; i <= args.length - 1; i++) {
			if (i == 0) {
				path += "" + args[i];
			} else {
				path += File.separator + args[i];
			}
		}
		return path;
	}

	public static boolean isPrefixMatch(String key) {
		String header = key.substring(0, key.indexOf(""));
		if (null != header && header.equals(strings[0])) {
			return true;
		} else {
			return false;
		}
	}

	public static String getFirstSegment(String key) {
		// split takes a regular expression; "a/b/c" gives "a", and null or empty input gives null.
		return TextUtils.isEmpty(key) ? null : key.split(File.separator)[0];
	}

	public static String getLastSegment(String key) {
		String result = null;
		if (!TextUtils.isEmpty(key)) {
			String[] arr = key.split(File.separator);
			// split drops trailing empty parts, so "a/b/" gives "b" and "/" gives an empty array,
			// which leaves the result null.
			if (arr.length > 0) {
				result = arr[arr.length - 1];
			}
		}
		return result;
	}

	public static String buildKey(String appKey, String userId, String convoId) {
		String key = strings[4] + userId + strings[3] + appKey;
		// A null convoId returns the base key without a conversation part.
		return (null == convoId) ? key : key + "" + convoId;
	}

	public static String checksum(String appkey, String masterSecret) {
		String text = appkey + "" + masterSecret;
		// The checksum is a table entry followed by the decimal form of the value from a.a over
		// the joined text.
		return strings[2] + String.valueOf(com.upyun.jpush.api.utils.a.a(text.getBytes()));
	}

	public static String md5(String text) {
		return md5Hex(text.getBytes());
	}

	/**
	 * Sixteen entries, indexed by the value of each four-bit half of a digest byte.
	 */
	private static final String[] hexChars = { "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", };

	public static String randomId() {
		String src = SessionConfig.getAppKey() + System.currentTimeMillis()
				+ new Random().nextInt(100);
		String result = md5Hex(src.getBytes());
		// The hex digest is two characters per byte, and characters 8 to 23 are its middle
		// sixteen; the input mixes the app key, the current time in milliseconds and a random
		// number from 0 to 99.
		return result.substring(8, 24);
	}

	public static String md5Hex(byte[] bytes) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance(strings[1]);
			byte[] targets = md.digest(bytes);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < targets.length; i++) {
				int val = targets[i];
				// Java bytes are signed, so adding 256 maps -128..-1 to 128..255, e.g. -1 becomes
				// 255 and picks entries 15 and 15.
				if (val < 0)
					val += 256;
				int index = val / 16;
				int index2 = val % 16;
				sb.append(hexChars[index] + hexChars[index2]);
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
