// Stands in for the SDK's group id list result callback
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

import java.util.List;

public abstract class GetGroupIDListCallback extends BasicCallback {
	public abstract void gotResult(int responseCode, String responseMessage, List<Long> groupIds);

	@Override
	public void gotResult(int responseCode, String responseMessage) {
		gotResult(responseCode, responseMessage, null);
	}
}
