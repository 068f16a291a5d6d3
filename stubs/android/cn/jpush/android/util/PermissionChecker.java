// Stands in for the SDK's broadcast helper: hands a raw response to the app's own IMReceiver
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.helpers.IMReceiver;

public final class PermissionChecker {
	public static void sendBroadcast(Context context, String action, String extraKey, byte[] data) {
		Intent intent = new Intent(action);
		intent.putExtra(extraKey, data);
		intent.setClass(context, IMReceiver.class);
		context.sendBroadcast(intent);
	}
}
