// Stands in for the SDK's user list request; only its result callback is used
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public final class GetUserInfoListTask {
	public abstract static class GetUserInfoListCallback extends BasicCallback {
		public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfos);

		@Override
		public void gotResult(int responseCode, String responseMessage) {
			gotResult(responseCode, responseMessage, null);
		}
	}
}
