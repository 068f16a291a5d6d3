// Stands in for the SDK's push-side app context holder
package cn.jpush.android;

import android.content.Context;

public final class JPushContext {
	public static Context applicationContext;
}
