// Stands in for the SDK's Android helper: whether the app holds a permission
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AndroidUtil {
	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
