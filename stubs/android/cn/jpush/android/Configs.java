// Stands in for the SDK's settings holder: the IM logged-in flag
package cn.jpush.android;

public final class Configs {
	private static boolean imLoggedIn;

	public static void setImLoggedIn(boolean loggedIn) {
		imLoggedIn = loggedIn;
	}
}
