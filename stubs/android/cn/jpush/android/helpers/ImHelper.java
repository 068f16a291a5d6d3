// Stands in for the SDK's IM session helper
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.im.android.SessionConfig;

public final class ImHelper {
	public static void onLogout(Context context) {
		SessionConfig.clear();
	}
}
