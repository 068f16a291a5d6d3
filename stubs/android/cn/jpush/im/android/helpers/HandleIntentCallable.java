// Stands in for the SDK's notification-click handler: opens the app with the notification's extras
package cn.jpush.im.android.helpers;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.Callable;

final class HandleIntentCallable implements Callable<Void> {
	private final Intent intent;
	private final Context context;

	HandleIntentCallable(IMReceiver receiver, Intent intent, Context context) {
		this.intent = intent;
		this.context = context;
	}

	@Override
	public Void call() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			launch.putExtras(intent);
		}
		IMReceiver.startActivitySafely(context, launch);
		return null;
	}
}
