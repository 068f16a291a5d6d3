// Stands in for the SDK's progress callback
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class ProgressUpdateCallback extends BasicCallback {
	public abstract void onProgressUpdate(double progress);
}
