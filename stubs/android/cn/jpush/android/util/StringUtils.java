// Stands in for the SDK's string helper
package cn.jpush.android.util;

public final class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
