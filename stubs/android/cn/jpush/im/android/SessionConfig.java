// Stands in for the SDK's session state: the logged-in user, the app key and the login times
package cn.jpush.im.android;

import android.content.Context;

import cn.jpush.im.android.utils.StringUtils2;

public final class SessionConfig {
	private static String appKey;
	private static long userId;
	private static String username;
	private static long localLoginTime;
	private static long serverLoginTime;
	private static boolean enabled;
	private static int notificationFlag = 1;

	public static Context getContext() {
		return ClientContext.appContext;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getAppKeyMd5() {
		return appKey == null ? null : StringUtils2.md5(appKey);
	}

	public static long getUid() {
		return userId;
	}

	public static long getUserId() {
		return userId;
	}

	public static String getUsername() {
		return username;
	}

	public static String getCurrentUserName() {
		return username;
	}

	public static void setUser(long id, String name) {
		userId = id;
		username = name;
	}

	public static void clear() {
		setUser(0L, null);
	}

	public static void setLocalLoginTime(long time) {
		localLoginTime = time;
	}

	public static void setServerLoginTime(long time) {
		serverLoginTime = time;
	}

	public static long getSyncedLocalTime() {
		return localLoginTime;
	}

	public static long getSyncedServerTime() {
		return serverLoginTime;
	}

	public static long getServerTime() {
		return serverLoginTime;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static int getNotificationFlag() {
		return notificationFlag;
	}
}
