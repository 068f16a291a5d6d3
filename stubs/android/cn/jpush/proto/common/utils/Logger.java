// Stands in for the SDK's push-side log facade: writes to standard output
package cn.jpush.proto.common.utils;

public final class Logger {
	public static void debug(String msg) {
		System.out.println(msg);
	}

	public static void info(String msg) {
		System.out.println(msg);
	}
}
