// Stands in for the SDK's short-named log facade: hands on to android.util.Log
package cn.jpush.android.util;

import android.util.Log;

public final class q {
	public static void c(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void g(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void h(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void j(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void f(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
