// Stands in for the SDK's group members result callback
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public abstract class GetGroupMembersCallback extends BasicCallback {
	public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> members);

	@Override
	public void gotResult(int responseCode, String responseMessage) {
		gotResult(responseCode, responseMessage, null);
	}
}
