// Stands in for the SDK's app context holder: one context under the three names that the SDK reads
package cn.jpush.im.android;

import android.content.Context;

public final class ClientContext {
	public static Context context;
	public static Context appContext;
	public static Context applicationContext;
}
