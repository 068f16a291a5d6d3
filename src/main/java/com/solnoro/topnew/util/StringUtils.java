/*
 * Collects string checks, number and date parsing, device and screen lookups, and format checks
 * for ID card and phone numbers.
 */
package com.solnoro.topnew.util;

import android.content.Context;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class StringUtils {

	public static boolean isEmptyOrNull(String str) {
		// A string of spaces counts as non-empty here, since only the length is checked.
		return str == null || str.length() == 0;
	}

	public static boolean isNullOrEmpty(String str) {
		return isEmptyOrNull(str);
	}

	public static boolean isEmpty(String str) {
		return isEmptyOrNull(str);
	}

	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static int toInt(Object obj) {
		try {
			// Anything unparsable gives 0: null becomes the text "null" and fails, while " 42 " is
			// trimmed and gives 42.
			return Integer.parseInt(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String StringData() {
		return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date());
	}

	public static long getCurrentMillis() {
		return System.currentTimeMillis();
	}

	public static long GetTimeInMillis(String time) {
		try {
			// Expects the form "yyyy-MM-dd HH:mm:ss" in the default time zone; text that does not
			// parse returns 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String GetPhoneIMEI(Context context) {
		// Returns Settings.Secure.ANDROID_ID for this device.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String GetRandomNum() {
		// nextInt(9000) gives 0 to 8999, so the result is always a four-digit number from 1000 to
		// 9999.
		return String.valueOf(1000 + new Random().nextInt(9000));
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean IsIdCard(String idCard) {
		// Only 17 digits followed by a digit, X or x pass this first check.
		if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * weight[i];
		}
		// The weighted sum of the first 17 digits, taken mod 11, picks the expected last char from
		// this string. It is compared with the 18th char, uppercasing that char so x and X match.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}

	public static boolean isPhoneNum(String phone) {
		// Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
